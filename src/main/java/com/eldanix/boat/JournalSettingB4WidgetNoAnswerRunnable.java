package com.eldanix.boat;

/**
 * Shows the "no answer" message on its Journal_setting_B4_widget activity when it is run.
 */
class JournalSettingB4WidgetNoAnswerRunnable implements Runnable {
	final Journal_setting_B4_widget activity;

	JournalSettingB4WidgetNoAnswerRunnable(Journal_setting_B4_widget activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showMessage("Нет ответа");
	}
}
