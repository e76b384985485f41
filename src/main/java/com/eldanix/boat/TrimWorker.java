/*
 * The wait runs off the UI thread and polls the shared static MainActivity.responseReady flag. The
 * result is handed back through the trim screen's handler, so loaderTask or timeoutTask runs on
 * that handler's thread.
 */
package com.eldanix.boat;

/**
 * Waits up to 10 × 50 ms for the reply to the trim screen's read request. A reply posts loaderTask
 * (TrimRunnable), a timeout posts timeoutTask; the flag is cleared on both paths.
 */
class TrimWorker implements Runnable {
    final SettingListActivity_B5_trim activity;

    TrimWorker(SettingListActivity_B5_trim param) {
        this.activity = param;
    }

    @Override
    public void run() {
        int attempt = 0;
        while (attempt < 10) {
            ++attempt;
            try {
                Thread.sleep(50);
                if (MainActivity.responseReady) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupted sleep ends the wait without posting either task and leaves the
                // flag untouched.
                return;
            }
        }
        boolean replied = MainActivity.responseReady;
        MainActivity.responseReady = false;
        this.activity.handler.post(replied ? this.activity.loaderTask : this.activity.timeoutTask);
    }
}
