/*
 * Shows the activity's custom toast with the fixed no-reply text.
 */
package com.eldanix.boat;

class JournalSettingB4NoReplyRunnable implements Runnable {
    final Journal_setting_B4 activity;

    JournalSettingB4NoReplyRunnable(Journal_setting_B4 journalSettingB4) {
        this.activity = journalSettingB4;
    }

    public void run() {
        this.activity.showCustomToast("Нет ответа");
    }
}
