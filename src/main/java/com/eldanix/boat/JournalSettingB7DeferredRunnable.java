/*
 * Shows Journal_setting_B7.deferredMessage, reading the static field when it runs rather than when
 * it is built.
 */
package com.eldanix.boat;

class JournalSettingB7DeferredRunnable implements Runnable {
	final Journal_setting_B7 activity;

	JournalSettingB7DeferredRunnable(Journal_setting_B7 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showMessage(Journal_setting_B7.deferredMessage);
	}
}
