/*
 * Waits on a worker thread, so the UI thread is not blocked for the two seconds, then posts the
 * dismissal to the UI thread.
 */
package com.eldanix.boat;

/**
 * Keeps the no-reply notice (dialog 5) up for two seconds, then closes it on the UI thread.
 */
class TankDialog5Worker implements Runnable {
    final TankDialog5FetchTask task;

    TankDialog5Worker(TankDialog5FetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt returns before anything is posted, so dialog 5 then stays open.
            return;
        }
        task.activity.handler.post(new Runnable() {
            public void run() {
                task.activity.dismissDialog(5);
            }
        });
    }
}
