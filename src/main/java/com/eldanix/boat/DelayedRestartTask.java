/*
 * Starts AlertService_bind again through the activity. It runs on the Timer's thread, not the UI
 * thread.
 */
package com.eldanix.boat;

import android.content.Intent;

import java.util.TimerTask;

/**
 * Starts the service again after a device change; runs on the Timer thread.
 */
class DelayedRestartTask extends TimerTask {
    final Journal_setting_A1 activity;

    DelayedRestartTask(Journal_setting_A1 journalSettingA1) {
        this.activity = journalSettingA1;
    }

    public void run() {
        this.activity.startService(new Intent(this.activity.getApplicationContext(), AlertService_bind.class));
    }
}
