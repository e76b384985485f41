/*
 * Runnable form of openTankSettings, which JournalSettingAInputReadBakRunnable posts once the
 * stored values are committed.
 */
package com.eldanix.boat;

class JournalSettingAInputOpenTankSettingsRunnable implements Runnable {
    final Journal_setting_A_input activity;

    JournalSettingAInputOpenTankSettingsRunnable(Journal_setting_A_input journalSettingAInput) {
        this.activity = journalSettingAInput;
    }

    public void run() {
        this.activity.openTankSettings();
    }
}
