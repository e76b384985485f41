package com.eldanix.boat;

/**
 * Long press on the floating menu button: opens the options menu.
 */
class touchListener2 implements Runnable {

	final Gauge_multiscreen activity;

	touchListener2(Gauge_multiscreen activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.openOptionsMenu();
	}
}
