/*
 * Waits on a worker thread, so the UI thread is not blocked for the two seconds, then posts the
 * dismissal to the UI thread.
 */
package com.eldanix.boat;

/**
 * Keeps the retry notice (dialog 6) up for two seconds, then closes it on the UI thread.
 */
class TankDialog6Worker implements Runnable {
    final TankDialog6FetchTask task;

    TankDialog6Worker(TankDialog6FetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt returns before anything is posted, so dialog 6 then stays open.
            return;
        }
        task.activity.handler.post(new Runnable() {
            public void run() {
                task.activity.dismissDialog(6);
            }
        });
    }
}
