/*
 * On each Timer firing, hands updateLabels to the UI thread via runOnUiThread, since views must
 * not be touched from the Timer's thread.
 */
package com.eldanix.boat;

import java.util.TimerTask;

class JournalSettingB11UiTimerTask extends TimerTask {
    final Journal_setting_B11 activity;

    JournalSettingB11UiTimerTask(Journal_setting_B11 journalSettingB11) {
        this.activity = journalSettingB11;
    }

    public void run() {
        this.activity.runOnUiThread(new JournalSettingB11UiRunnable(this));
    }
}
