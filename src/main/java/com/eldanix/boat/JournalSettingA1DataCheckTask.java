/*
 * Defers startDataCheck to whatever Handler or thread runs it, holding the activity that owns the
 * check.
 */
package com.eldanix.boat;

/**
 * Lets the settings menu's startDataCheck run as a posted task.
 */
class JournalSettingA1DataCheckTask implements Runnable {
    final Journal_setting_A1 activity;

    JournalSettingA1DataCheckTask(Journal_setting_A1 journalSettingA1) {
        this.activity = journalSettingA1;
    }

    public void run() {
        this.activity.startDataCheck();
    }
}
