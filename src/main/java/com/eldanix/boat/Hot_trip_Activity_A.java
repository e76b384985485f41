/*
 * Lists the available journals; tapping any row opens JournalListActivity_B3 with the service's
 * warning words under the key journal7. The list has a single entry, so the tapped position is not
 * examined.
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
 * The trip journals. "Журнал предупреждений" shows the warnings of the trip: the words that the
 * service read from the controller into AlertService_bind.parameterWords (one a warning, bit 15
 * set when it was raised, the time in minutes below it).
 */
public class Hot_trip_Activity_A extends Activity implements AdapterView.OnItemClickListener {

	static final String[] JOURNALS = { "Журнал предупреждений" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.param_list);
		setTitle("Журналы");
		ListView list = (ListView) findViewById(R.id.lvSimple);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, JOURNALS));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, JournalListActivity_B3.class);
		// clone passes a copy of the array as it is at the tap, so later writes by the service do
		// not reach the journal shown.
		intent.putExtra("journal7", AlertService_bind.parameterWords.clone());
		startActivity(intent);
	}
}
