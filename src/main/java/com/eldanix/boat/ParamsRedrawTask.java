/*
 * Posted 150 ms after each request, so refreshGauges runs on the main handler's thread.
 */
package com.eldanix.boat;

/**
 * Redraws the digital screen from the last frame received.
 */
class ParamsRedrawTask implements Runnable {

	final Params_multiscreen activity;

	ParamsRedrawTask(Params_multiscreen activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshGauges();
	}
}
