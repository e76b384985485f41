/*
 * Runnable wrapper, so the dial screen's redraw can be posted with a delay on a handler.
 */
package com.eldanix.boat;

/**
 * Redraws the dial screen from the last frame received.
 */
class GaugeRedrawTask implements Runnable {

	final Gauge_multiscreen activity;

	GaugeRedrawTask(Gauge_multiscreen activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateGauges();
	}
}
