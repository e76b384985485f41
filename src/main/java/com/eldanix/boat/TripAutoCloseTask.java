/*
 * Finishes the trip activity whenever it runs; whoever posts it, and with what delay, decides when
 * the screen closes.
 */
package com.eldanix.boat;

/**
 * Closes the trip screen that the end of a session opened for 20 seconds ("flag20sec").
 */
class TripAutoCloseTask implements Runnable {

	final Trip_multiscreen_nogaz activity;

	TripAutoCloseTask(Trip_multiscreen_nogaz activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
