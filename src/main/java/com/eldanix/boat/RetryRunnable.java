package com.eldanix.boat;

/**
 * No-reply path of PollRunnable, run on the UI thread.
 */
class RetryRunnable implements Runnable {

	final MainActivity activity;

	RetryRunnable(MainActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		activity.showAlarmToast("Нет ответа");
	}
}
