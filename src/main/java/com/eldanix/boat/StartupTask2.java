package com.eldanix.boat;

/**
 * Lets the settings menu's startDataCheck run as a posted task.
 */
class StartupTask2 implements Runnable {
    final Journal_setting_A1 activity;

    StartupTask2(Journal_setting_A1 journalSettingA1) {
        this.activity = journalSettingA1;
    }

    public void run() {
        this.activity.startDataCheck();
    }
}
