package com.eldanix.boat;

import android.content.Intent;

import java.util.TimerTask;

/**
 * Runs on the Timer thread; startService may be called from any thread.
 */
class JournalSettingAInputServiceTimerTask extends TimerTask {
    final Journal_setting_A_input activity;

    JournalSettingAInputServiceTimerTask(Journal_setting_A_input journalSettingAInput) {
        this.activity = journalSettingAInput;
    }

    public void run() {
        this.activity.startService(new Intent(this.activity.getApplicationContext(), AlertService_bind.class));
    }
}
