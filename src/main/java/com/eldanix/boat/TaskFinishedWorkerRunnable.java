/*
 * Keeps the reset-done dialog visible for a moment from a worker thread, then hands the closing to
 * the main handler.
 */
package com.eldanix.boat;

/**
 * Leaves dialog 15 up for a second after the settings reset, then closes it on the UI thread.
 */
class TaskFinishedWorkerRunnable implements Runnable {
    final SettingListActivity_B1 activity;

    TaskFinishedWorkerRunnable(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupt only shortens the wait; closeWaitTask is still posted.
            e.printStackTrace();
        }
        activity.mainHandler.post(activity.closeWaitTask);
    }
}
