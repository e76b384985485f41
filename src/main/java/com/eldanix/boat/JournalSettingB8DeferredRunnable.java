/*
 * Shows Journal_setting_B8.deferredMessage, reading the static field when it runs rather than when
 * it is built.
 */
package com.eldanix.boat;

class JournalSettingB8DeferredRunnable implements Runnable {
	final Journal_setting_B8 activity;

	JournalSettingB8DeferredRunnable(Journal_setting_B8 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showMessage(Journal_setting_B8.deferredMessage);
	}
}
