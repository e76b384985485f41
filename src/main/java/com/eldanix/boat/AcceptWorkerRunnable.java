/*
 * A background thread waits for the controller's acknowledgement after a write by polling
 * MainActivity.responseReady every 50 ms, then hands the outcome to the activity's main-thread
 * handler as one of two tasks.
 */
package com.eldanix.boat;

/**
 * After the plug-drying write: waits up to 41 x 50 ms for the controller to accept it, then posts
 * progressTask (progress dialog); with no reply posts noReplyTask.
 */
class AcceptWorkerRunnable implements Runnable {
    final SettingListActivity_B1 activity;

    AcceptWorkerRunnable(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag is checked only after each sleep, so there are at most 41 sleeps, about 2.05 s,
        // and even a ready reply waits 50 ms.
        int i = 0;
        do {
            i++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the wait without posting either task.
                return;
            }
        } while (!MainActivity.responseReady && i < 41);
        if (!MainActivity.responseReady) {
            activity.mainHandler.post(activity.noReplyTask);
            return;
        }
        // Clearing the flag consumes the reply so the next waiter does not take it as its own.
        MainActivity.responseReady = false;
        activity.mainHandler.post(activity.progressTask);
    }
}
