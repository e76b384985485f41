/*
 * A main-thread handler that runs when the wait for the clear-codes reply ends. It closes dialog 1
 * and reports the outcome from MainActivity's shared reply flag.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.os.Message;

/**
 * Reply to command 30 (clear the ECU codes).
 */
class ClearHandler extends Handler {
    final Hot_param_Activity_A activity;

    ClearHandler(Hot_param_Activity_A activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissDialog(1);
        if (MainActivity.responseReady) {
            // The flag is reset so the next request does not take this reply as its own.
            MainActivity.responseReady = false;
            activity.showMessage("Выполнено");
        } else {
            activity.showMessage("Нет ответа");
        }
    }
}
