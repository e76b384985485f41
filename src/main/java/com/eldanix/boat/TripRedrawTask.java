/*
 * Calls refreshDisplay on the trip activity; TripRequestTask posts it on updateHandler 150 ms
 * after each request.
 */
package com.eldanix.boat;

/**
 * Redraws the trip screen from the last frame received.
 */
class TripRedrawTask implements Runnable {

	final Trip_multiscreen_nogaz activity;

	TripRedrawTask(Trip_multiscreen_nogaz activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshDisplay();
	}
}
