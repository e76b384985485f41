/*
 * A main-thread task that removes dialog 15 of SettingListActivity_B1; it must run only after that
 * dialog has been shown.
 */
package com.eldanix.boat;

/**
 * Closes the wait dialog 15 shown by onTaskFinished.
 */
class CloseWaitDialogRunnable implements Runnable {
    final SettingListActivity_B1 activity;

    CloseWaitDialogRunnable(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissDialog(15);
    }
}
