/*
 * Long-press handler that opens DeviceListActivity_old for a result with request code 1, but only
 * while the eula_ preference is true. Returning true consumes the press, so no click follows it,
 * even when the preference blocks the picker.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * Long press on the device settings button: choose another controller. Like startDeviceSelection
 * it stays behind the accepted agreement; the result comes back as request 1.
 */
class DeviceSelectLongClickListener implements View.OnLongClickListener {

	final MainActivity activity;

	DeviceSelectLongClickListener(MainActivity act) {
		activity = act;
	}

	@Override
	public boolean onLongClick(View v) {
		if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("eula_", false)) {
			Intent intent = new Intent(activity, DeviceListActivity_old.class);
			activity.startActivityForResult(intent, 1);
		}
		return true;
	}
}
