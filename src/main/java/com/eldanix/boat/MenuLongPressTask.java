package com.eldanix.boat;

/**
 * Holding the floating menu button opens the menu without waiting for the release.
 */
class MenuLongPressTask implements Runnable {
	final JournalListActivity_B3 activity;

	MenuLongPressTask(JournalListActivity_B3 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.openOptionsMenu();
	}
}
