/*
 * Calls the activity's updateLabels; JournalSettingB11UiTimerTask posts it through runOnUiThread.
 */
package com.eldanix.boat;

class JournalSettingB11UiRunnable implements Runnable {
    final JournalSettingB11UiTimerTask task;

    JournalSettingB11UiRunnable(JournalSettingB11UiTimerTask journalSettingB11UITimerTask) {
        this.task = journalSettingB11UITimerTask;
    }

    public void run() {
        this.task.activity.updateLabels();
    }
}
