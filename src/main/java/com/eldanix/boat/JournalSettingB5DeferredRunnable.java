/*
 * Shows Journal_setting_B5.deferredMessage, reading the static field when it runs rather than when
 * it is built.
 */
package com.eldanix.boat;

class JournalSettingB5DeferredRunnable implements Runnable {
	final Journal_setting_B5 activity;

	JournalSettingB5DeferredRunnable(Journal_setting_B5 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showMessage(Journal_setting_B5.deferredMessage);
	}
}
