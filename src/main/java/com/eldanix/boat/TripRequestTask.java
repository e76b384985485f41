/*
 * Each run sends a request, queues the redraw on the activity's separate updateHandler, then
 * reposts itself on handler.
 */
package com.eldanix.boat;

import android.os.Handler;

/**
 * Sending timer of the trip screen: sends the next counter request, redraws 150 ms later and
 * runs again after refreshInterval.
 */
class TripRequestTask implements Runnable {

	final Trip_multiscreen_nogaz activity;
	final Handler handler;

	TripRequestTask(Trip_multiscreen_nogaz activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		activity.sendPeriodicCommand();
		activity.updateHandler.postDelayed(activity.updateTask, 150);
		// refreshInterval is read on every pass, so a new value applies from the next run;
		// removing this runnable from handler ends the loop.
		handler.postDelayed(this, Trip_multiscreen_nogaz.refreshInterval);
	}
}
