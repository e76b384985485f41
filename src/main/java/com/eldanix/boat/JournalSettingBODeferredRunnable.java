/*
 * Shows Journal_setting_BO.deferredMessage, reading the static field when it runs rather than when
 * it is built.
 */
package com.eldanix.boat;

class JournalSettingBODeferredRunnable implements Runnable {
	final Journal_setting_BO activity;

	JournalSettingBODeferredRunnable(Journal_setting_BO activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showMessage(Journal_setting_BO.deferredMessage);
	}
}
