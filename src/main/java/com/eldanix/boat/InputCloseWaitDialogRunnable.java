/*
 * Wraps dismissDialog(15) in a Runnable so a worker thread can post it to the UI thread instead of
 * touching the dialog itself.
 */
package com.eldanix.boat;

/**
 * Closes the wait dialog 15 shown by onTaskFinished.
 */
class InputCloseWaitDialogRunnable implements Runnable {
    final SettingListActivity_B1_input activity;

    InputCloseWaitDialogRunnable(SettingListActivity_B1_input activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissDialog(15);
    }
}
