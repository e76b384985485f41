package com.eldanix.boat;

/**
 * The plug-drying write was accepted: follows the process with the long progress bar.
 */
class DialogRunnable implements Runnable {
    final Hot_param_Activity_A activity;

    DialogRunnable(Hot_param_Activity_A activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startLongProgressTask();
    }
}
