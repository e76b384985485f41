package com.eldanix.boat;

/**
 * Closes the wait dialog 15 shown by onTaskFinished.
 */
class InputResetTaskRunnable implements Runnable {
    final SettingListActivity_B1_input activity;

    InputResetTaskRunnable(SettingListActivity_B1_input activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissDialog(15);
    }
}
