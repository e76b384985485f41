/*
 * Runs twice. The first run, on a worker thread, sleeps 1.5 s and posts itself to
 * task.activity.handler. The second run sees waited set and dismisses dialog 6 there.
 */
package com.eldanix.boat;

/**
 * Leaves notice dialog 6 up for 1.5 s, then posts itself back to the UI thread to close it.
 */
class Dialog6Worker implements Runnable {
    final Dialog6FetchTask task;
    boolean waited = false;

    Dialog6Worker(Dialog6FetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (waited) {
            task.activity.dismissDialog(6);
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
