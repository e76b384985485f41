/*
 * Runs on the handler given to LongPressTouchListener; mode is incremented, not set, so every long
 * press changes it again.
 */
package com.eldanix.boat;

/**
 * Long press on the graph screen's menu button: opens the options menu. It changes mode, so
 * that LongPressTouchListener does not open it again on release.
 */
class GrafMenuTask implements Runnable {

	final Graf_multiscreen activity;

	GrafMenuTask(Graf_multiscreen activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mode++;
		activity.openOptionsMenu();
	}
}
