/*
 * Drives the request chain on the service handler. Each run first schedules the next one, so the
 * clock keeps going until the service sets stopping. It then checks the link state, linkMode and
 * the reply flags shared through AlertService_bind's statics. Only when all of them allow it does
 * it write the frame that request() builds for requestStage.
 */
package com.eldanix.boat;

/**
 * The service's clock: every PERIOD ms it sends the next request of the chain (version, code 11,
 * counters, tables, parameters, then the status poll) unless a reply or an activity's frame is
 * pending or the controller is locked; once a second it counts the warning timers, and every 3 s
 * without a link it reconnects.
 */
class AlertServiceBindPollRunnable implements Runnable {
    static final int PERIOD = 250;
    final AlertService_bind service;
    /**
     * ticks counts runs since start; awaitTicks and startedTicks count the runs spent waiting for
     * a poll reply and for the reply to an activity's frame.
     */
    int ticks, awaitTicks, startedTicks;

    AlertServiceBindPollRunnable(AlertService_bind service) {
        this.service = service;
    }

    public void run() {
        if (service.stopping) {
            return;
        }
        // Rescheduling comes before any early return, so no state can stop the clock.
        service.handler.postDelayed(this, PERIOD);
        ticks++;
        // Four runs of 250 ms make one second.
        if (ticks % 4 == 0) {
            service.onSecond();
        }
        if (BluetoothConnectionManager.state == 0) {
            // While state is 0, only every 12th run (3 s) tries to reconnect, and no request is
            // sent.
            if (ticks % 12 == 0) {
                service.connect();
            }
            return;
        }
        if (BluetoothConnectionManager.state != 3 || AlertService_bind.linkMode == 2) {
            return;
        }
        if (AlertService_bind.started) {
            // An activity's frame keeps the link for 7 runs after the send task zeroes
            // startedTicks; on the 8th run, about 2 s later, polling takes the link back.
            if (AlertService_bind.awaitingSecondReply && ++startedTicks < 8) {
                return;
            }
            AlertService_bind.started = false;
            AlertService_bind.awaitingSecondReply = false;
        }
        AlertService_bind.linkMode = 0;
        if (AlertService_bind.versionState != 0) {
            return;
        }
        // While a poll reply is pending, 3 runs are skipped and the 4th resends the same stage, so
        // a lost reply costs about 1 s.
        if (AlertService_bind.awaitingReply && ++awaitTicks < 4) {
            return;
        }
        awaitTicks = 0;
        AlertService_bind.awaitingReply = true;
        service.manager.write(request(AlertService_bind.requestStage));
    }

    /**
     * Maps a stage to a frame: 0, 1 and 3-11 use frame(), while 2 and any other value come from
     * CommandBuilder; stage 5, for example, gives frame(3, 5).
     */
    static byte[] request(int stage) {
        if (stage == 0) {
            return frame(0xF1, 0);
        } else if (stage == 1) {
            return frame(11, 0);
        } else if (stage == 2) {
            return CommandBuilder.build(1);
        } else if (stage >= 3 && stage <= 10) {
            return frame(3, stage);
        } else if (stage == 11) {
            return frame(1, 0x31);
        }
        return CommandBuilder.build(10);
    }

    private static byte[] frame(int code, int sub) {
        // Seven bytes go to PacketBuilder.seal: a leading 7, the CommandBuilder.target byte, code,
        // sub and three zeros.
        return PacketBuilder.seal(new byte[]{7, (byte) CommandBuilder.target, (byte) code, (byte) sub, 0, 0, 0});
    }
}
