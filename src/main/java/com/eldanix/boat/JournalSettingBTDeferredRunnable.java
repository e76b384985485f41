/*
 * Shows Journal_setting_BT.deferredMessage, reading the static field when it runs rather than when
 * it is built.
 */
package com.eldanix.boat;

class JournalSettingBTDeferredRunnable implements Runnable {
	final Journal_setting_BT activity;

	JournalSettingBTDeferredRunnable(Journal_setting_BT activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showMessage(Journal_setting_BT.deferredMessage);
	}
}
