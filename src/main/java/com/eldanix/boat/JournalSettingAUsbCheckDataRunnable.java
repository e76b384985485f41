/*
 * Wraps Journal_setting_A_USB.checkData as a Runnable so it can be queued; run does nothing more.
 */
package com.eldanix.boat;

class JournalSettingAUsbCheckDataRunnable implements Runnable {
    final Journal_setting_A_USB activity;

    JournalSettingAUsbCheckDataRunnable(Journal_setting_A_USB journalSettingAUSB) {
        this.activity = journalSettingAUSB;
    }

    public void run() {
        this.activity.checkData();
    }
}
