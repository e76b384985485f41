/*
 * Persists the page index, then lets the activity save its counters through saveState.
 */
package com.eldanix.boat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On power-off, stores the trip screen's page and its counters.
 */
class TripShutdownReceiver extends BroadcastReceiver {

	final Trip_multiscreen_nogaz activity;

	TripShutdownReceiver(Trip_multiscreen_nogaz activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// commit writes synchronously, so the page index is on disk before saveState starts.
		activity.getSharedPreferences("multiscreens", Context.MODE_PRIVATE).edit()
				.putInt("fragment_number4", Trip_multiscreen_nogaz.currentScreen).commit();
		activity.saveState();
	}
}
