package com.eldanix.boat;

/**
 * Shows the "no answer" message on its Journal_setting_B41 activity when it is run.
 */
class JournalSettingB41NoAnswerRunnable implements Runnable {
	final Journal_setting_B41 activity;

	JournalSettingB41NoAnswerRunnable(Journal_setting_B41 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showMessage("Нет ответа");
	}
}
