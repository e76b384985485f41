/*
 * Shows Journal_setting_BT2.deferredMessage, reading the static field when it runs rather than
 * when it is built.
 */
package com.eldanix.boat;

class JournalSettingBT2DeferredRunnable implements Runnable {
	final Journal_setting_BT2 activity;

	JournalSettingBT2DeferredRunnable(Journal_setting_BT2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showMessage(Journal_setting_BT2.deferredMessage);
	}
}
