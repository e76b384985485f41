package com.eldanix.boat;

/**
 * Posted after a complete settings read: goes on to the protocol-name check.
 */
class TimeoutRunnable implements Runnable {

	MainActivity activity;

	TimeoutRunnable(MainActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		activity.showCheckDialog();
	}
}
