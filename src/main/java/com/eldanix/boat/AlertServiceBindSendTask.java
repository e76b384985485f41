package com.eldanix.boat;

/**
 * Writes a frame an activity sent with task 100. Its reply goes back as task 2 (linkMode 1), or
 * as task 10 in pass-through (linkMode 2).
 */
class AlertServiceBindSendTask implements Runnable {
    final AlertService_bind service;
    final byte[] frame;

    AlertServiceBindSendTask(AlertService_bind service, byte[] frame) {
        this.service = service;
        this.frame = frame;
    }

    public void run() {
        if (AlertService_bind.linkMode != 2) {
            AlertService_bind.linkMode = 1;
            AlertService_bind.started = true;
            AlertService_bind.awaitingSecondReply = true;
            service.pollRunnable.startedTicks = 0;
        }
        service.manager.write(frame);
    }
}
