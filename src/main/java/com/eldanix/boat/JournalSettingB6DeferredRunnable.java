/*
 * Shows Journal_setting_B6.deferredMessage, reading the static field when it runs rather than when
 * it is built.
 */
package com.eldanix.boat;

class JournalSettingB6DeferredRunnable implements Runnable {
	final Journal_setting_B6 activity;

	JournalSettingB6DeferredRunnable(Journal_setting_B6 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showMessage(Journal_setting_B6.deferredMessage);
	}
}
