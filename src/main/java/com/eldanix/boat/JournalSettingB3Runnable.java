/*
 * Passes the static Journal_setting_B3.sendCode, read at run time, to saveAutoRun.
 */
package com.eldanix.boat;

class JournalSettingB3Runnable implements Runnable {
    final Journal_setting_B3 activity;

    JournalSettingB3Runnable(Journal_setting_B3 journalSettingB3) {
        this.activity = journalSettingB3;
    }

    public void run() {
        this.activity.saveAutoRun(Journal_setting_B3.sendCode);
    }
}
