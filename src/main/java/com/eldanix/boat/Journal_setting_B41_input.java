/*
 * Opens one of four input-naming screens for the tapped row by looking up its class in screens, a
 * table kept parallel to menuItems.
 */
package com.eldanix.boat;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Input names menu: which place each of the two temperature sensors measures and what each of
 * the two outputs drives.
 */
public class Journal_setting_B41_input extends ListActivity {

	public static final String[] menuItems = { "Датчик температуры 1", "Датчик температуры 2", "Выход 1", "Выход 2" };
	/**
	 * Must hold one entry per menuItems row, in the same order; a row without an entry would throw
	 * ArrayIndexOutOfBoundsException in openMenuItem.
	 */
	static final Class<?>[] screens = { Journal_setting_BT.class, Journal_setting_BT2.class, Journal_setting_BO.class, Journal_setting_BO2.class };
	SettingItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setOnItemClickListener(new JournalSettingB41InputItemClickListener(this));
		adapter = new SettingItemAdapter(this, menuItems);
		setListAdapter(adapter);
	}

	void openMenuItem(int position) {
		Intent intent = new Intent();
		// The row index selects the target class directly, so the Intent carries no extras.
		intent.setClass(getApplicationContext(), screens[position]);
		startActivity(intent);
	}

	/**
	 * Builds the toast from the shared custom_toast layout with the alarm icon and centres it
	 * vertically.
	 */
	void showMessage(String message) {
		View layout = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
		((ImageView) layout.findViewById(R.id.imageView1)).setImageResource(R.drawable.alarm);
		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(message);
		// The alpha bits are forced on so the text is always opaque.
		text.setTextColor(ColorPickerActivity.currentColor2 | 0xff000000);
		layout.setBackgroundResource(R.drawable.backrepeat_l);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
