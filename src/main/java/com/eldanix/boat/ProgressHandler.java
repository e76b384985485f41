package com.eldanix.boat;

import android.os.Handler;
import android.os.Message;

/**
 * One tick (300 ms) of a long process on its bar (80 or 110): a reply moves the bar and, until byte 3 says finished, command 55 is sent again; two ticks in a row without a reply end with "Нет ответа".
 */
class ProgressHandler extends Handler {
    final Hot_param_Activity_A activity;

    ProgressHandler(Hot_param_Activity_A activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog.getProgress() >= activity.progressDialog.getMax()) {
            MainActivity.responseReady = false;
            activity.progressDialog.dismiss();
            activity.showCompletionMessage();
            return;
        }
        if (MainActivity.responseReady) {
            activity.progressRunning = false;
            activity.progressDialog.incrementProgressBy(1);
            MainActivity.responseReady = false;
            // byte 3 is 0 once the process has finished, byte 4 is its outcome
            if (MainActivity.responseBuffer[3] == 0) {
                activity.progressDialog.dismiss();
                if (MainActivity.responseBuffer[4] == 0) {
                    activity.showCompletionMessage();
                    activity.handler.post(activity.syncTask);
                } else {
                    activity.handler.post(activity.refusedTask);
                }
                return;
            }
        } else if (!activity.progressRunning) {
            // first missed reply: ask again
            activity.progressRunning = true;
        } else {
            activity.progressDialog.dismiss();
            activity.handler.post(activity.alarmTask);
            return;
        }
        if (activity.progressDialog.getProgress() < activity.progressDialog.getMax()) {
            activity.sendCommand(CommandBuilder.build(55));
        }
        activity.progressHandler.sendEmptyMessageDelayed(0, 300);
    }
}
