/*
 * Runnable form of showProgressDialog, so a worker thread can post the dialog's creation to the UI
 * thread's Handler.
 */
package com.eldanix.boat;

/**
 * The long process was accepted: shows its progress dialog, which polls command 55.
 */
class InputShowProgressRunnable implements Runnable {
    final SettingListActivity_B1_input activity;

    InputShowProgressRunnable(SettingListActivity_B1_input activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showProgressDialog();
    }
}
