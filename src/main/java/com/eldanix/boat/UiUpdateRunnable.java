/*
 * Reposts itself every 10000 ms on the given handler, each time asking MainActivity to recheck the
 * schema with the argument false.
 */
package com.eldanix.boat;

import android.os.Handler;

/**
 * Checks every 10 s whether the time window asks for the other colour schema.
 */
class UiUpdateRunnable implements Runnable {

	final MainActivity activity;
	final private Handler handler;

	UiUpdateRunnable(MainActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		activity.updateColorSchemaByTime(false);
		handler.postDelayed(this, 10000);
	}
}
