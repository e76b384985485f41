/*
 * A main-thread task that makes Hot_param_Activity_A show its no-reply message.
 */
package com.eldanix.boat;

/**
 * No reply from the controller.
 */
class AlarmRunnable implements Runnable {
    final Hot_param_Activity_A activity;

    AlarmRunnable(Hot_param_Activity_A activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showMessage("Нет ответа");
    }
}
