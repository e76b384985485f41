package com.eldanix.boat;

import android.content.Intent;
import android.view.View;

/**
 * Sixth main button: service and diagnostics.
 */
class ServiceButtonListener implements View.OnClickListener {

	final MainActivity activity;

	ServiceButtonListener(MainActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, ServiceListActivity_A.class);
		activity.startActivity(intent);
	}
}
