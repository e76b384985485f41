/*
 * Whatever the message, the handler clears AlertService_bind.waiting, the flag the receiver sets
 * before it starts waiting to send an activity's frame.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.os.Message;

/**
 * DeviceMessageHandler posts here after each reply it parses in linkMode 0, so the poll reply
 * that a frame from an activity waits for (AlertServiceBindWaitRunnable) has come.
 */
class AlertServiceBindParseHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        AlertService_bind.waiting = false;
    }
}
