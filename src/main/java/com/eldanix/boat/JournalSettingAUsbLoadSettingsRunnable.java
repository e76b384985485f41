/*
 * Wraps Journal_setting_A_USB.loadSettings as a Runnable so it can be posted; run does nothing
 * more.
 */
package com.eldanix.boat;

class JournalSettingAUsbLoadSettingsRunnable implements Runnable {
    final Journal_setting_A_USB activity;

    JournalSettingAUsbLoadSettingsRunnable(Journal_setting_A_USB journalSettingAUSB) {
        this.activity = journalSettingAUSB;
    }

    public void run() {
        this.activity.loadSettings();
    }
}
