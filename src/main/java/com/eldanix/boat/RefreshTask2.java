package com.eldanix.boat;

/**
 * Redraws the digital screen from the last frame received.
 */
class RefreshTask2 implements Runnable {

	final Params_multiscreen activity;

	RefreshTask2(Params_multiscreen activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshGauges();
	}
}
