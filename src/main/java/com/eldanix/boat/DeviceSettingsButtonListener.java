/*
 * Each click starts MainActivity.settingsReadRunnable on a new thread, which keeps its work off
 * the UI thread. Repeated clicks start concurrent threads.
 */
package com.eldanix.boat;

import android.view.View;

/**
 * Fourth main button: device settings. Reads the nine settings tables into packetTable, then
 * checks the protocol names (showCheckDialog) and opens SettingListActivity_A.
 */
class DeviceSettingsButtonListener implements View.OnClickListener {

	final MainActivity activity;

	DeviceSettingsButtonListener(MainActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		new Thread(activity.settingsReadRunnable).start();
	}
}
