/*
 * Six rows that each open ColorPickerActivity_widget with a colour index and scheme number derived
 * from the row position, so one picker screen serves every widget colour.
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
 * Widget colours: value, name and background colour of the widget for each scheme, kept by
 * ColorPickerActivity_widget as "color_w1_0..2" / "color_w2_0..2" in "Setting_color".
 */
public class Journal_setting_B4_widget extends ListActivity {

	public static final String[] menuItems = { "Схема 1: цвет значения", "Схема 1: цвет названия", "Схема 1: цвет фона",
			"Схема 2: цвет значения", "Схема 2: цвет названия", "Схема 2: цвет фона" };
	SettingItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setOnItemClickListener(new JournalSettingB4WidgetItemClickListener(this));
		adapter = new SettingItemAdapter(this, menuItems);
		setListAdapter(adapter);
	}

	void openMenuItem(int position) {
		// Rows 0-2 are colours 0-2 of scheme 1, rows 3-5 those of scheme 2.
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ColorPickerActivity_widget.class);
		intent.putExtra("color_number", position % 3);
		// E.g. row 4 gives colour 4 % 3 = 1 and scheme 4 / 3 + 1 = 2; this needs menuItems ordered
		// three rows per scheme.
		intent.putExtra("schema_number", position / 3 + 1);
		startActivity(intent);
	}

	void showMessage(String message) {
		// Builds the toast from the shared custom_toast layout with the alarm icon and centres it
		// vertically.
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
