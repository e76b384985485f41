/*
 * Posted as a Runnable so that startLongProgressTask runs on the thread of the handler that posts
 * it.
 */
package com.eldanix.boat;

/**
 * The plug-drying write was accepted: follows the process with the long progress bar.
 */
class LongProgressRunnable implements Runnable {
    final Hot_param_Activity_A activity;

    LongProgressRunnable(Hot_param_Activity_A activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startLongProgressTask();
    }
}
