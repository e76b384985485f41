/*
 * Passes the static Journal_setting_B2.sendCode, read at run time, to saveButton0Visible.
 */
package com.eldanix.boat;

class JournalSettingB2Runnable implements Runnable {
    final Journal_setting_B2 activity;

    JournalSettingB2Runnable(Journal_setting_B2 journalSettingB2) {
        this.activity = journalSettingB2;
    }

    public void run() {
        this.activity.saveButton0Visible(Journal_setting_B2.sendCode);
    }
}
