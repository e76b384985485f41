/*
 * Waits in 30 ms sleeps, at most five, about 150 ms, while AlertService_bind's static waiting or
 * started flag is set. Then it forces cancelled and started, clears waiting, sets bindState 2 and
 * posts pendingTask.
 */
package com.eldanix.boat;

class AlertServiceBindWaitAllRunnable implements Runnable {
    final AlertService_bind service;

    AlertServiceBindWaitAllRunnable(AlertService_bind alertServiceBind) {
        this.service = alertServiceBind;
    }

    public void run() {
        int time = 0;
        do {
            time++;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        } while ((AlertService_bind.waiting || AlertService_bind.started) && time < 5);
        AlertService_bind.cancelled = true;
        AlertService_bind.waiting = false;
        AlertService_bind.started = true;
        AlertService_bind.bindState = 2;
        this.service.postTask(this.service.pendingTask);
    }
}
