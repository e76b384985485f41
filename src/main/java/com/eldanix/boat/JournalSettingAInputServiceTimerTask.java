package com.eldanix.boat;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on the Timer thread; startService may be called from any thread. Its one task done, the
 * timer's thread is ended.
 */
class JournalSettingAInputServiceTimerTask extends TimerTask {
    final Journal_setting_A_input activity;
    final Timer timer;

    JournalSettingAInputServiceTimerTask(Journal_setting_A_input journalSettingAInput, Timer timer) {
        this.activity = journalSettingAInput;
        this.timer = timer;
    }

    public void run() {
        this.timer.cancel();
        this.activity.startService(new Intent(this.activity.getApplicationContext(), AlertService_bind.class));
    }
}
