/*
 * Reposts itself on its own handler, so it repeats every refreshDelay until removed. The redraw
 * goes through mainHandler with the activity's updateTask.
 */
package com.eldanix.boat;

import android.os.Handler;

/**
 * Sending timer of the digital screen: asks the controller for a status frame, redraws 150 ms
 * later and runs again after refreshDelay.
 */
class ParamsRequestTask implements Runnable {

	final Params_multiscreen activity;
	final Handler handler;

	ParamsRequestTask(Params_multiscreen activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		activity.requestDeviceData();
		activity.mainHandler.postDelayed(activity.updateTask, 150);
		handler.postDelayed(this, Params_multiscreen.refreshDelay);
	}
}
