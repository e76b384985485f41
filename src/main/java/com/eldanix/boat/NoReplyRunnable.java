/*
 * Only shows the no-reply toast through MainActivity.showAlarmToast; it changes no state.
 */
package com.eldanix.boat;

/**
 * No-reply path of SettingsReadRunnable, run on the UI thread.
 */
class NoReplyRunnable implements Runnable {

	final MainActivity activity;

	NoReplyRunnable(MainActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		activity.showAlarmToast("Нет ответа");
	}
}
