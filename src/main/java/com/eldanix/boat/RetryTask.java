package com.eldanix.boat;

/**
 * Shows the no-reply toast of the settings menu; it is posted to the UI thread.
 */
class RetryTask implements Runnable {
    final Journal_setting_A1 activity;

    RetryTask(Journal_setting_A1 journalSettingA1) {
        this.activity = journalSettingA1;
    }

    public void run() {
        this.activity.showCustomToast("Нет ответа");
    }
}
