/*
 * Stores the second time of day picked in a TimePickerDialog, accepting it only if it is later
 * than the saved first time.
 */
package com.eldanix.boat;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TimePicker;

class Hour2TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final Journal_setting_B41 activity;


	Hour2TimeSetListener(Journal_setting_B41 activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int h2, int m2) {
		SharedPreferences settings = activity.getSharedPreferences(
				"Setting_color", Context.MODE_PRIVATE);
		// If the first time has never been saved, it defaults to 08:00, which is 480 minutes.
		int h1 = settings.getInt("hour1", 8);
		int m1 = settings.getInt("minute1", 0);
		int prev_minutes = h1 * 60 + m1;
		int cur_minutes = h2 * 60 + m2;
		// The comparison is strict: 20:00 (1200) is accepted against 08:00 (480), but 08:00 itself
		// is rejected.
		if (prev_minutes < cur_minutes) {
			SharedPreferences.Editor editor = settings.edit();
			// The static fields and the "Setting_color" preferences are updated together.
			ColorPickerActivity.hour2 = h2;
			ColorPickerActivity.minute2 = m2;
			editor.putInt("hour2", h2);
			editor.putInt("minute2", m2);
			editor.commit();
		} else {
			activity.showMessage("Время 2 должно быть больше Время 1");
		}
	}
}
