/*
 * Shows the entries in a single-choice list, pre-checks the current one and returns on the first
 * tap. Pressing back sets no result, so the caller gets RESULT_CANCELED.
 */
package com.eldanix.boat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Picks one entry of a list. In: "window_header" (title), "list_to_adapter" (the entries),
 * "tip_indicator_in" (the entry chosen now) and "number_indicator_in" (which gauge or item asks).
 * Out, with RESULT_OK: the chosen position under EXTRA_SELECTED_PARAM, "number_indicator_out"
 * with the number given, and "tip_indicator_Id" when it was given.
 */
public class ParametrListActivity extends Activity implements AdapterView.OnItemClickListener {

	public static final String EXTRA_SELECTED_PARAM = "tip_indicator_out";

	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.param_list);
		Intent in = getIntent();
		setTitle(in.getStringExtra("window_header"));
		String[] items = in.getStringArrayExtra("list_to_adapter");
		// A missing entry list shows an empty list instead of failing.
		if (items == null) items = new String[0];
		listView = (ListView) findViewById(R.id.lvSimple);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, items));
		int current = in.getIntExtra("tip_indicator_in", -1);
		// An absent current choice (default -1) or one out of range leaves nothing checked.
		if (current >= 0 && current < items.length) {
			listView.setItemChecked(current, true);
			listView.setSelection(current);
		}
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent in = getIntent();
		Intent result = new Intent();
		result.putExtra(EXTRA_SELECTED_PARAM, position);
		// The asking number is echoed back so one caller can serve several gauges with the same
		// request code; it defaults to 0.
		result.putExtra("number_indicator_out", in.getIntExtra("number_indicator_in", 0));
		// The id is echoed only when the caller sent one, so callers can test hasExtra on the
		// result.
		if (in.hasExtra("tip_indicator_Id")) result.putExtra("tip_indicator_Id", in.getIntExtra("tip_indicator_Id", 0));
		setResult(RESULT_OK, result);
		finish();
	}
}
