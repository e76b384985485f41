/*
 * Posted to a handler, so showProgressDialog runs on that handler's thread rather than on the
 * worker that posts it.
 */
package com.eldanix.boat;

/**
 * The long process was accepted: shows its progress dialog, which polls command 55.
 */
class ShowProgressRunnable implements Runnable {
    final SettingListActivity_B1 activity;

    ShowProgressRunnable(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showProgressDialog();
    }
}
