/*
 * Copies service broadcasts into MainActivity's shared static state, chosen by the broadcast_task
 * extra. Reply frames (tasks 2 and 10) go into responseBuffer and raise responseReady. Other tasks
 * update kValue and dValue or the wrong-version flag, refresh the menu, apply a colour schema, or
 * open the trip screen. This receiver only ever sets responseReady to true, so whoever reads the
 * buffer must clear the flag.
 */
package com.eldanix.boat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "com.magictronics" receiver of the main screen. A task-2 reply goes into
 * MainActivity.responseBuffer and sets responseReady, which the settings screens wait on.
 */
class ConfigReceiver extends BroadcastReceiver {

	/**
	 * The screen whose instance methods tasks 672, 673 and 114 call.
	 */
	final MainActivity activity;

	ConfigReceiver(MainActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int task = intent.getIntExtra("broadcast_task", 0);
		// task 10: replies in pass-through (after task 104), which the bootloader screen waits for
		if (task == 2 || task == 10) {
			int[] result = intent.getIntArrayExtra("broadcast_result");
			if (result == null)
				return;
			// At most the buffer's length is copied, so a longer reply is cut off, and a shorter
			// one leaves the tail of an earlier reply in the buffer. The flag is raised only after
			// the copy.
			System.arraycopy(result, 0, MainActivity.responseBuffer, 0,
					Math.min(result.length, MainActivity.responseBuffer.length));
			MainActivity.responseReady = true;
		} else if (task == 21) {
			// Each value falls back to its current one when its extra is missing, so a broadcast
			// changes only the values it carries.
			MainActivity.kValue = intent.getIntExtra("k_value", MainActivity.kValue);
			MainActivity.dValue = intent.getIntExtra("d_value", MainActivity.dValue);
		} else if (task == 1010) {
			MainActivity.wrongVersion = intent.getIntExtra("broadcast_WrongVersion", 0);
		} else if (task == 672) {
			activity.refreshMenuButtons();
		} else if (task == 673 && intent.getIntExtra("broadcast_result", 0) != ColorPickerActivity.currentSchema) {
			activity.applyColorSchema(intent.getIntExtra("broadcast_result", 0), false);
		} else if (task == 114 && intent.getIntExtra("poezdka_probeg", 0) > 0
				&& activity.getSharedPreferences("multiscreens", 0).getInt("show_trip", 1) == 1) {
			// end of a trip: the trip screen shows the totals for 20 s, unless switched off
			// ("Показ поездки", Journal_setting_B7); the 114 of the first packet after a
			// connect carries distance 0 and ends no trip
			Intent trip = new Intent(activity, Trip_multiscreen_nogaz.class);
			trip.putExtra("flag20sec", 1);
			activity.startActivity(trip);
		}
	}
}
