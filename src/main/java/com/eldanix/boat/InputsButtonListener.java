/*
 * Opens Journal_setting_A_input with an explicit Intent on every click; the clicked view is not
 * used.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.view.View;

/**
 * Fifth main button: inputs, tanks and trim.
 */
class InputsButtonListener implements View.OnClickListener {

	final MainActivity activity;

	InputsButtonListener(MainActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, Journal_setting_A_input.class);
		activity.startActivity(intent);
	}
}
