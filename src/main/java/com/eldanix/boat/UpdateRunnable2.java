package com.eldanix.boat;

/**
 * Redraws the dial screen from the last frame received.
 */
class UpdateRunnable2 implements Runnable {

	final Gauge_multiscreen activity;

	UpdateRunnable2(Gauge_multiscreen activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateGauges();
	}
}
