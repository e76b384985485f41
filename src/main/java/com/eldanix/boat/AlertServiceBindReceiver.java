/*
 * Runs on the main thread for each broadcast the service registered for, and switches on the
 * "broadcast_task" extra. Task 100 queues an activity's frame on the service's pendingTask and
 * chooses how it is sent: at once in pass-through, otherwise after a background wait for the reply
 * in flight. The other tasks set static mode and log fields on AlertService_bind, reload the
 * warning settings or stop the service. Unknown tasks are ignored.
 */
package com.eldanix.boat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The service's side of the "com.magictronics" broadcasts from the activities.
 */
class AlertServiceBindReceiver extends BroadcastReceiver {
    final AlertService_bind service;

    AlertServiceBindReceiver(AlertService_bind service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getIntExtra("broadcast_task", 0)) {
            case 100: {
                byte[] frame = intent.getByteArrayExtra("broadcast_result");
                // A task-100 broadcast without a byte-array extra is dropped before anything is
                // queued.
                if (frame == null) {
                    return;
                }
                // The frame is queued before the send is scheduled, so the run that follows finds
                // it; frames leave in arrival order.
                service.pendingTask.frames.add(frame);
                if (AlertService_bind.linkMode == 2) {
                    // In pass-through nothing is waited for, and the frame goes out on the next
                    // handler turn.
                    service.postTask(service.pendingTask);
                } else if (AlertService_bind.started) {
                    // a frame of an activity is still waiting for its reply
                    new Thread(new AlertServiceBindWaitAllRunnable(service)).start();
                } else {
                    // let the pending poll reply come first, so each reply is read against its request
                    AlertService_bind.waiting = AlertService_bind.awaitingReply;
                    new Thread(new AlertServiceBindWaitRunnable(service)).start();
                }
                break;
            }
            case 13:
                // Tasks 13 and 14 take the log levels straight from the int extra, or 0 when it is
                // absent.
                AlertService_bind.logLevel = intent.getIntExtra("broadcast_result", 0);
                break;
            case 14:
                AlertService_bind.dataLogLevel = intent.getIntExtra("broadcast_result", 0);
                break;
            case 101:
            case 105:
                service.loadWarningSettings();
                break;
            case 103:
                AlertService_bind.linkMode = 0;
                break;
            case 104:
                AlertService_bind.linkMode = 2;
                break;
            case 678:
                // a live-data screen came back: read the counters once more
                AlertService_bind.requestStage = 2;
                AlertService_bind.singleRequest = 1;
                break;
            case 666:
                // Stopping the service leads to onDestroy, which removes the poll clock, the
                // receiver and the link.
                service.stopSelf();
                break;
        }
    }
}
