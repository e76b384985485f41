package com.eldanix.boat;

/**
 * Closes the wait dialog 15 shown by onTaskFinished.
 */
class ResetTaskRunnable implements Runnable {
    final SettingListActivity_B1 activity;

    ResetTaskRunnable(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissDialog(15);
    }
}
