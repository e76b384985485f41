/*
 * Meant to be posted once the settings reply is in. It starts SettingListActivity_B6 on top of the
 * trip activity, which it does not finish.
 */
package com.eldanix.boat;

import android.content.Intent;

/**
 * After the trip settings were read, opens the trip settings screen.
 */
class TripOpenSettingsTask implements Runnable {

	final Trip_multiscreen_nogaz activity;

	TripOpenSettingsTask(Trip_multiscreen_nogaz activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(activity, SettingListActivity_B6.class));
	}
}
