package com.eldanix.boat;

/**
 * Long press on the floating menu button: opens the options menu.
 */
class MenuButtonAction implements Runnable {

	final Trip_multiscreen_nogaz activity;

	MenuButtonAction(Trip_multiscreen_nogaz activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.openOptionsMenu();
	}
}
