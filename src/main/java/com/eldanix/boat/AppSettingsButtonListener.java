/*
 * A click listener that opens Journal_setting_A1 from the main activity; it keeps the activity
 * only to start the intent.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.view.View;

/**
 * Third main button: the application settings menu.
 */
class AppSettingsButtonListener implements View.OnClickListener {

	final MainActivity activity;

	AppSettingsButtonListener(MainActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, Journal_setting_A1.class);
		activity.startActivity(intent);
	}
}
