package com.eldanix.boat;

/**
 * Action of the floating menu icon: opens the options menu of the main screen.
 */
class TouchGestureDetector implements Runnable {

	final MainActivity activity;

	TouchGestureDetector(MainActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		activity.openOptionsMenu();
	}
}
