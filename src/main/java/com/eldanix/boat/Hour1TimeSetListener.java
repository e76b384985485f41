/*
 * Stores the first time of day picked in a TimePickerDialog, accepting it only if it is earlier
 * than the saved second time.
 */
package com.eldanix.boat;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TimePicker;

class Hour1TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final Journal_setting_B41 activity;

	Hour1TimeSetListener(Journal_setting_B41 activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int h1, int m1) {
		SharedPreferences settings = activity.getSharedPreferences(
				"Setting_color", Context.MODE_PRIVATE);
		// If the second time has never been saved, it defaults to 20:00, which is 1200 minutes.
		int h2 = settings.getInt("hour2", 20);
		int m2 = settings.getInt("minute2", 0);
		int prev_minutes = h2 * 60 + m2;
		int cur_minutes = h1 * 60 + m1;
		// The comparison is strict: 08:30 (510) is accepted against 20:00 (1200), but a time equal
		// to the second one is rejected.
		if (cur_minutes < prev_minutes) {
			SharedPreferences.Editor editor = settings.edit();
			// The static fields and the "Setting_color" preferences are updated together.
			ColorPickerActivity.hour1 = h1;
			ColorPickerActivity.minute1 = m1;
			editor.putInt("hour1", h1);
			editor.putInt("minute1", m1);
			editor.commit();
		} else {
			activity.showMessage("Время 1 должно быть меньше Время 2");
		}
	}
}
