/*
 * Passes the static Journal_setting_B10.sendCode, read when run executes, to saveSoundEnabled.
 */
package com.eldanix.boat;

class JournalSettingB10Runnable implements Runnable {
    final Journal_setting_B10 activity;

    JournalSettingB10Runnable(Journal_setting_B10 journalSettingB10) {
        this.activity = journalSettingB10;
    }

    public void run() {
        this.activity.saveSoundEnabled(Journal_setting_B10.sendCode);
    }
}
