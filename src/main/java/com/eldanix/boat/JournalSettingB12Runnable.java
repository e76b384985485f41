/*
 * Passes the static Journal_setting_B12.sendCode, read at run time, to saveRashodMode.
 */
package com.eldanix.boat;

class JournalSettingB12Runnable implements Runnable {
    final Journal_setting_B12 activity;

    JournalSettingB12Runnable(Journal_setting_B12 journalSettingB12) {
        this.activity = journalSettingB12;
    }

    public void run() {
        this.activity.saveRashodMode(Journal_setting_B12.sendCode);
    }
}
