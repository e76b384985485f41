package com.eldanix.boat;

/**
 * Long press on the floating menu button: opens the options menu.
 */
class MenuTouchHelper implements Runnable {

	final Params_multiscreen activity;

	MenuTouchHelper(Params_multiscreen activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.openOptionsMenu();
	}
}
