package com.eldanix.boat;

/**
 * Redraws the trip screen from the last frame received.
 */
class CheckTask implements Runnable {

	final Trip_multiscreen_nogaz activity;

	CheckTask(Trip_multiscreen_nogaz activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshDisplay();
	}
}
