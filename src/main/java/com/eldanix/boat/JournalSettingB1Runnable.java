/*
 * Passes the static Journal_setting_B1.sendCode, read at run time, to openMenuItem.
 */
package com.eldanix.boat;

class JournalSettingB1Runnable implements Runnable {
    final Journal_setting_B1 activity;

    JournalSettingB1Runnable(Journal_setting_B1 journalSettingB1) {
        this.activity = journalSettingB1;
    }

    public void run() {
        this.activity.openMenuItem(Journal_setting_B1.sendCode);
    }
}
