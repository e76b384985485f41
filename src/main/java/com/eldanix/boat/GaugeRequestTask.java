/*
 * Self-rescheduling loop: each run sends one request, schedules one redraw and posts itself again,
 * so it repeats until removed from the handler.
 */
package com.eldanix.boat;

import android.os.Handler;

/**
 * Sending timer of the dial screen: asks the controller for a status frame, redraws 150 ms later
 * and runs again after zad_delay.
 */
class GaugeRequestTask implements Runnable {

	final Gauge_multiscreen activity;
	final Handler handler;

	GaugeRequestTask(Gauge_multiscreen activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		activity.requestDeviceData();
		activity.updateHandler.postDelayed(activity.updateTask, 150);
		// zad_delay is read on every run, so a changed value applies from the next cycle.
		handler.postDelayed(this, Gauge_multiscreen.zad_delay);
	}
}
