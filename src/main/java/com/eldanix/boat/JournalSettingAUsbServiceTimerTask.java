/*
 * Starts AlertService_bind from the Timer's thread with the application context each time the task
 * fires; it never cancels a Timer.
 */
package com.eldanix.boat;

import android.content.Intent;

import java.util.TimerTask;

class JournalSettingAUsbServiceTimerTask extends TimerTask {
    final Journal_setting_A_USB activity;

    JournalSettingAUsbServiceTimerTask(Journal_setting_A_USB journalSettingAUSB) {
        this.activity = journalSettingAUSB;
    }

    public void run() {
        this.activity.startService(new Intent(this.activity.getApplicationContext(), AlertService_bind.class));
    }
}
