/*
 * Starts Trip_multiscreen_nogaz from MainActivity with an explicit intent that carries no extras.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.view.View;

/**
 * Second main button: the trip computer.
 */
class TripButtonListener implements View.OnClickListener {

	final MainActivity activity;

	TripButtonListener(MainActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, Trip_multiscreen_nogaz.class);
		activity.startActivity(intent);
	}
}
