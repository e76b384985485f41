/*
 * Holds a thread-safe FIFO of frames. The receiver fills it on the main thread, and each run here
 * drains one frame on the service handler.
 */
package com.eldanix.boat;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Writes the frames activities sent with task 100, the oldest first, one each run: each frame's
 * wait posts this once. A reply goes back as task 2 (linkMode 1), or as task 10 in pass-through
 * (linkMode 2).
 */
class AlertServiceBindSendTask implements Runnable {
    final AlertService_bind service;
    final Queue<byte[]> frames = new ConcurrentLinkedQueue<byte[]>();

    AlertServiceBindSendTask(AlertService_bind service) {
        this.service = service;
    }

    public void run() {
        byte[] frame = frames.poll();
        // An empty queue makes the run do nothing, so an extra post has no effect.
        if (frame == null) {
            return;
        }
        // Outside pass-through, marking the link as taken and zeroing startedTicks makes the poll
        // runnable hold off for up to 8 runs while this frame's reply comes back.
        if (AlertService_bind.linkMode != 2) {
            AlertService_bind.linkMode = 1;
            AlertService_bind.started = true;
            AlertService_bind.awaitingSecondReply = true;
            service.pollRunnable.startedTicks = 0;
        }
        service.manager.write(frame);
    }
}
