/*
 * On a click, starts Params_multiscreen through an explicit intent from the MainActivity given to
 * the constructor; no extras are passed to the new screen.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.view.View;

/**
 * First main button: live data. Opens the digital multiscreen, whose menu leads to the gauge,
 * graph and user screens.
 */
class LiveDataButtonListener implements View.OnClickListener {

	final MainActivity activity;

	LiveDataButtonListener(MainActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, Params_multiscreen.class);
		activity.startActivity(intent);
	}
}
