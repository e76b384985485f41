/*
 * Holds the settings activity and shows its no-reply toast when run, so a worker thread can hand
 * the call to a Handler.
 */
package com.eldanix.boat;

/**
 * Shows the no-reply toast of the settings menu; it is posted to the UI thread.
 */
class JournalSettingA1NoReplyRunnable implements Runnable {
    final Journal_setting_A1 activity;

    JournalSettingA1NoReplyRunnable(Journal_setting_A1 journalSettingA1) {
        this.activity = journalSettingA1;
    }

    public void run() {
        this.activity.showCustomToast("Нет ответа");
    }
}
