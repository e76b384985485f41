/*
 * Wraps Journal_setting_A_input.checkData as a Runnable so it can be queued; run does nothing
 * more.
 */
package com.eldanix.boat;

class JournalSettingAInputCheckDataRunnable implements Runnable {
    final Journal_setting_A_input activity;

    JournalSettingAInputCheckDataRunnable(Journal_setting_A_input journalSettingAInput) {
        this.activity = journalSettingAInput;
    }

    public void run() {
        this.activity.checkData();
    }
}
