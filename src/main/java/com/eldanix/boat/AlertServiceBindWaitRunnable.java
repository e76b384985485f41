/*
 * Sleeps in 30 ms steps, at most five, while AlertService_bind.waiting stays set. If the flag
 * cleared in time, it marks started, sets bindState 1 and posts pendingTask.
 */
package com.eldanix.boat;

class AlertServiceBindWaitRunnable implements Runnable {
    final AlertService_bind service;

    AlertServiceBindWaitRunnable(AlertService_bind alertServiceBind) {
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
        } while (AlertService_bind.waiting && time < 5);
        if (!AlertService_bind.waiting) {
            AlertService_bind.started = true;
            AlertService_bind.bindState = 1;
            this.service.postTask(this.service.pendingTask);
        } else {
            AlertService_bind.waiting = false;
        }
    }
}
