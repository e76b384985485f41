/*
 * Delay step between dialog 4 opening and the read: it sleeps on its own thread, then posts
 * pollTask to the activity's handler, so the read runs on that handler's thread.
 */
package com.eldanix.boat;

/**
 * Runs behind the wait dialog 4: gives the controller half a second, then posts the regular read of
 * the selected block (pollTask), which closes dialog 4 when it is done.
 */
class FetchWorker implements Runnable {
    final DialogFetchTask task;

    FetchWorker(DialogFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // If interrupted, pollTask is never posted, so nothing here closes dialog 4.
            return;
        }
        task.activity.handler.post(task.activity.pollTask);
    }
}
