/*
 * Receiver bound to one screen when built; on every broadcast it gets, it writes the screen type
 * and that screen's current page into the "multiscreens" preferences.
 */
package com.eldanix.boat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * On power-off, stores which screen was open (dial screen 1, digital screen 0) and its page, as
 * GrafShutdownReceiver does for the graph screen.
 */
class GaugeShutdownReceiver extends BroadcastReceiver {

	final Context activity;
	final boolean dials;

	GaugeShutdownReceiver(Gauge_multiscreen activity) {
		this.activity = activity;
		dials = true;
	}

	GaugeShutdownReceiver(Params_multiscreen activity) {
		this.activity = activity;
		dials = false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Uses the stored activity's preferences, not the context passed in, and does not look at
		// the intent's action.
		SharedPreferences.Editor editor = activity.getSharedPreferences("multiscreens", Context.MODE_PRIVATE).edit();
		if (dials) {
			editor.putInt("multiscreen_type", 1);
			// Each screen type has its own key, fragment_number1 or fragment_number0, so each
			// keeps its own page.
			editor.putInt("fragment_number1", Gauge_multiscreen.c_n);
		} else {
			editor.putInt("multiscreen_type", 0);
			editor.putInt("fragment_number0", Params_multiscreen.screenIndex);
		}
		editor.commit();
	}
}
