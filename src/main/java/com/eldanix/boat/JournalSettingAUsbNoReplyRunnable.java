/*
 * Shows the activity's custom toast with the fixed no-reply text, posted by the read runnables on
 * timeout.
 */
package com.eldanix.boat;

class JournalSettingAUsbNoReplyRunnable implements Runnable {
    final Journal_setting_A_USB activity;

    JournalSettingAUsbNoReplyRunnable(Journal_setting_A_USB journalSettingAUSB) {
        this.activity = journalSettingAUSB;
    }

    public void run() {
        this.activity.showCustomToast("Нет ответа");
    }
}
