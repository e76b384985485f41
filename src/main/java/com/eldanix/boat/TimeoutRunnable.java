package com.eldanix.boat;

/**
 * Posted after a complete settings read: goes on to the protocol-name check of the screen that
 * read the tables.
 */
class TimeoutRunnable implements Runnable {

	MainActivity activity;
	Journal_setting_A_input inputActivity;

	TimeoutRunnable(MainActivity act) {
		activity = act;
	}

	TimeoutRunnable(Journal_setting_A_input act) {
		inputActivity = act;
	}

	@Override
	public void run() {
		if (activity != null)
			activity.showCheckDialog();
		else
			inputActivity.checkData();
	}
}
