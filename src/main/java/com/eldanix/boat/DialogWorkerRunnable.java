/*
 * Background poll that turns the shared response flag into a UI action by posting one of two tasks
 * on the activity's handler.
 */
package com.eldanix.boat;

/**
 * Waits up to 41 x 50 ms for the controller to accept the plug-drying write: then posts longProgressTask, else alarmTask.
 */
class DialogWorkerRunnable implements Runnable {
    final Hot_param_Activity_A activity;

    DialogWorkerRunnable(Hot_param_Activity_A activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int i = 0;
        do {
            i++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the wait with neither task posted.
                return;
            }
        } while (!MainActivity.responseReady && i < 41);
        // The loop makes at most 41 sleeps, about 2.05 s in all, so a reply that arrives after the
        // last check counts as no reply.
        if (!MainActivity.responseReady) {
            activity.handler.post(activity.alarmTask);
            return;
        }
        // Cleared before posting, so the same reply is not taken again by another waiter.
        MainActivity.responseReady = false;
        activity.handler.post(activity.longProgressTask);
    }
}
