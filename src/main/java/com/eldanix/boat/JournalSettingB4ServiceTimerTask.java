/*
 * Starts AlertService_bind with the application context from the Timer's thread each time the task
 * fires; it never cancels its Timer.
 */
package com.eldanix.boat;

import android.content.Intent;

import java.util.TimerTask;

class JournalSettingB4ServiceTimerTask extends TimerTask {
    final Journal_setting_B4 activity;

    JournalSettingB4ServiceTimerTask(Journal_setting_B4 journalSettingB4) {
        this.activity = journalSettingB4;
    }

    public void run() {
        this.activity.startService(new Intent(this.activity.getApplicationContext(), AlertService_bind.class));
    }
}
