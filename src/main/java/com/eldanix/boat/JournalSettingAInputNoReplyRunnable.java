/*
 * Shows the activity's custom toast with the fixed no-reply text; read runnables post it on
 * timeout.
 */
package com.eldanix.boat;

class JournalSettingAInputNoReplyRunnable implements Runnable {
    final Journal_setting_A_input activity;

    JournalSettingAInputNoReplyRunnable(Journal_setting_A_input journalSettingAInput) {
        this.activity = journalSettingAInput;
    }

    public void run() {
        this.activity.showCustomToast("Нет ответа");
    }
}
