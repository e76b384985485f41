package com.eldanix.boat;

/**
 * Shows the "no answer" message on its Journal_setting_P1 activity when it is run.
 */
class JournalSettingP1NoAnswerRunnable implements Runnable {
	final Journal_setting_P1 activity;

	JournalSettingP1NoAnswerRunnable(Journal_setting_P1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showMessage("Нет ответа");
	}
}
