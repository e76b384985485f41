/*
 * Every message, whatever it holds, starts Trip_multiscreen_nogaz from MainActivity. The sender
 * decides the delay.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Runs 150 ms after sendDataRequest has asked the controller for a status frame: reopens the trip
 * screen, the last screen shown when "screen_type" is 2.
 */
class DataRequestHandler extends Handler {

	final MainActivity activity;

	DataRequestHandler(MainActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent = new Intent();
		intent.setClass(activity, Trip_multiscreen_nogaz.class);
		activity.startActivity(intent);
	}
}
