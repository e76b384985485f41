/*
 * Runs twice. The first run, on a worker thread, sleeps 1.5 s and posts itself to
 * task.activity.handler. The second run sees waited set and dismisses dialog 5 there.
 */
package com.eldanix.boat;

/**
 * Leaves notice dialog 5 up for 1.5 s, then posts itself back to the UI thread to close it.
 */
class Dialog5Worker implements Runnable {
    final Dialog5FetchTask task;
    boolean waited = false;

    Dialog5Worker(Dialog5FetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (waited) {
            task.activity.dismissDialog(5);
            return;
        }
        waited = true;
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        task.activity.handler.post(this);
    }
}
