/*
 * Shows Journal_setting_BO2.deferredMessage, reading the static field when it runs rather than
 * when it is built.
 */
package com.eldanix.boat;

class JournalSettingBO2DeferredRunnable implements Runnable {
	final Journal_setting_BO2 activity;

	JournalSettingBO2DeferredRunnable(Journal_setting_BO2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showMessage(Journal_setting_BO2.deferredMessage);
	}
}
