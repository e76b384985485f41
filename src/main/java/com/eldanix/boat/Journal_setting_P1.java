/*
 * Lists the start screen choices and stores the tapped one. Taps reach
 * JournalSettingP1ItemClickListener, set in onCreate, and saveValue writes the position and then
 * confirms it with a custom toast built by showMessage.
 */
package com.eldanix.boat;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Start screen choice. The tapped row is saved as "screen_type_start" in "last_open_screen",
 * which MainActivity reads at start: 0 reopens the last screen, 1-6 always open the given one.
 */
public class Journal_setting_P1 extends ListActivity {

	public static final String[] menuItems = { "Последний открытый", "Параметры", "Приборы", "Графики",
			"Параметры SOFT", "Параметры SOFT 2", "Поездка" };
	SettingItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setOnItemClickListener(new JournalSettingP1ItemClickListener(this));
		adapter = new SettingItemAdapter(this, menuItems);
		setListAdapter(adapter);
	}

	void saveValue(int position) {
		SharedPreferences.Editor editor = getSharedPreferences("last_open_screen", MODE_PRIVATE).edit();
		// The position is stored as is, so the order of menuItems fixes what each stored number
		// means; it must lie in 0..6 or the menuItems lookup below throws.
		editor.putInt("screen_type_start", position);
		editor.commit();
		showMessage("Стартовый экран: " + menuItems[position]);
	}

	void showMessage(String message) {
		View layout = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
		((ImageView) layout.findViewById(R.id.imageView1)).setImageResource(R.drawable.alarm);
		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(message);
		// OR with 0xff000000 forces full opacity while keeping the RGB part: a stored 0x00FF00
		// becomes 0xFF00FF00.
		text.setTextColor(ColorPickerActivity.currentColor2 | 0xff000000);
		layout.setBackgroundResource(R.drawable.backrepeat_l);
		// The toast gets a custom view, so its text, icon and background all come from the
		// inflated layout.
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
