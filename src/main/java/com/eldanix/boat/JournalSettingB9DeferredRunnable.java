/*
 * Shows Journal_setting_B9.deferredMessage, reading the static field when it runs rather than when
 * it is built.
 */
package com.eldanix.boat;

class JournalSettingB9DeferredRunnable implements Runnable {
	final Journal_setting_B9 activity;

	JournalSettingB9DeferredRunnable(Journal_setting_B9 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showMessage(Journal_setting_B9.deferredMessage);
	}
}
