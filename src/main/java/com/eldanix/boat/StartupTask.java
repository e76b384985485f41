/*
 * Asks for the licence agreement once and keeps the answer in the default SharedPreferences.
 */
package com.eldanix.boat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Shows the licence agreement until it is accepted. Accepting stores "eula_" and only then opens
 * the device selection; refusing closes the application.
 */
class StartupTask {

	final MainActivity activity;

	StartupTask(MainActivity act) {
		activity = act;
	}

	void start() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// When the agreement was already accepted, start returns without opening the device
		// selection, so the caller has to start it in that case.
		if (prefs.getBoolean("eula_", false))
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Лицензионное соглашение")
				.setMessage(RawTextReader.readRawResource(activity, R.raw.eula))
				.setCancelable(false)
				.setPositiveButton("Принять", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// commit writes the flag synchronously, before the device selection opens.
						prefs.edit().putBoolean("eula_", true).commit();
						activity.startDeviceSelection();
					}
				})
				.setNegativeButton("Отказаться", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						activity.finish();
					}
				});
		builder.create().show();
	}
}
