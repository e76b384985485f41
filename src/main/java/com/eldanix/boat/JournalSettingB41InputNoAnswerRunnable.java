/*
 * Shows the "no answer" message on its Journal_setting_B41_input activity when it is run.
 */
package com.eldanix.boat;

class JournalSettingB41InputNoAnswerRunnable implements Runnable {
	final Journal_setting_B41_input activity;

	JournalSettingB41InputNoAnswerRunnable(Journal_setting_B41_input activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showMessage("Нет ответа");
	}
}
