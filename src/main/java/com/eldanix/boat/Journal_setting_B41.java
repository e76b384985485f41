/*
 * Maps each of thirteen rows to its screen. Most rows open an activity. Two rows open time pickers
 * whose listeners edit the "Setting_color" values "hour1"/"minute1" and "hour2"/"minute2". The six
 * colour rows pass a colour index and a scheme number to ColorPickerActivity.
 */
package com.eldanix.boat;

import android.app.ListActivity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Appearance menu: colour scheme and its switching mode, the day window (time 1 to time 2) used
 * when the scheme switches by time, the three colours of each scheme, consumption units, start
 * screen and the parameter lock.
 */
public class Journal_setting_B41 extends ListActivity {

	/**
	 * openMenuItem's position checks rely on this order; inserting a row shifts every later
	 * branch.
	 */
	public static final String[] menuItems = { "Цветовая схема", "Смена схемы", "Время 1 (начало дня)", "Время 2 (конец дня)",
			"Схема 1: цвет 1", "Схема 1: цвет 2", "Схема 1: цвет 3", "Схема 2: цвет 1", "Схема 2: цвет 2", "Схема 2: цвет 3",
			"Единицы расхода", "Стартовый экран", "Изменение параметров" };
	SettingItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setOnItemClickListener(new JournalSettingB41ItemClickListener(this));
		adapter = new SettingItemAdapter(this, menuItems);
		setListAdapter(adapter);
	}

	void openMenuItem(int position) {
		SharedPreferences settings = getSharedPreferences("Setting_color", MODE_PRIVATE);
		Intent intent = new Intent();
		if (position == 0) {
			intent.setClass(getApplicationContext(), Journal_setting_B8.class);
		} else if (position == 1) {
			intent.setClass(getApplicationContext(), Journal_setting_B9.class);
		} else if (position == 2) {
			// Unset values start the picker at 08:00 and 20:00 in 24-hour form; return skips
			// startActivity because no screen is opened.
			new TimePickerDialog(this, new Hour1TimeSetListener(this), settings.getInt("hour1", 8), settings.getInt("minute1", 0), true).show();
			return;
		} else if (position == 3) {
			new TimePickerDialog(this, new Hour2TimeSetListener(this), settings.getInt("hour2", 20), settings.getInt("minute2", 0), true).show();
			return;
		} else if (position <= 9) {
			// Rows 4-6 edit colours 0-2 of scheme 1, rows 7-9 those of scheme 2.
			intent.setClass(getApplicationContext(), ColorPickerActivity.class);
			// E.g. row 8 gives colour (8 - 4) % 3 = 1 and scheme (8 - 4) / 3 + 1 = 2.
			intent.putExtra("color_number", (position - 4) % 3);
			intent.putExtra("schema_number", (position - 4) / 3 + 1);
		} else if (position == 10) {
			intent.setClass(getApplicationContext(), Journal_setting_B12.class);
		} else if (position == 11) {
			intent.setClass(getApplicationContext(), Journal_setting_P1.class);
		} else {
			// Row 12 and any higher position open the lock screen.
			intent.setClass(getApplicationContext(), Journal_setting_B5.class);
		}
		startActivity(intent);
	}

	void showMessage(String message) {
		View layout = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
		((ImageView) layout.findViewById(R.id.imageView1)).setImageResource(R.drawable.alarm);
		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(message);
		// The alpha bits are forced on so the text is always opaque, whatever alpha currentColor2
		// holds.
		text.setTextColor(ColorPickerActivity.currentColor2 | 0xff000000);
		layout.setBackgroundResource(R.drawable.backrepeat_l);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
