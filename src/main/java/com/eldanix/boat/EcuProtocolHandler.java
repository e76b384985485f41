/*
 * Runs on the handler's thread after command 45 was sent; it takes the shared reply once and only
 * then starts the read task, so currentProtocol is already set when reading begins.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.os.Message;

/**
 * Reply to command 45: byte 5 is the ECU protocol, which decides how codes are shown; then reads the codes.
 */
class EcuProtocolHandler extends Handler {
    final Hot_param_Activity_A activity;

    EcuProtocolHandler(Hot_param_Activity_A activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainActivity.responseReady) {
            // Cleared first, so the next reply is not mistaken for this one.
            MainActivity.responseReady = false;
            Hot_param_Activity_A.currentProtocol = MainActivity.responseBuffer[5];
            activity.startReadTask();
        } else {
            activity.showMessage("Нет ответа");
        }
    }
}
