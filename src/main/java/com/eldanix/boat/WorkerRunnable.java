/*
 * Polls MainActivity.responseReady from a background thread and reports the outcome to
 * Hot_param_Activity_A through its handler.
 */
package com.eldanix.boat;

/**
 * Waits up to 15 x 50 ms for the reply to the row's read request: a reply posts loadTask, a timeout alarmTask.
 */
class WorkerRunnable implements Runnable {
    final Hot_param_Activity_A activity;

    WorkerRunnable(Hot_param_Activity_A activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int i = 0;
        // The do-while sleeps before each check, so even an early reply is seen after 50 ms, and
        // the wait lasts at most 15 × 50 = 750 ms.
        do {
            i++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        } while (!MainActivity.responseReady && i < 15);
        if (!MainActivity.responseReady) {
            activity.handler.post(activity.alarmTask);
            return;
        }
        MainActivity.responseReady = false;
        activity.handler.post(activity.loadTask);
    }
}
