/*
 * Shares MainActivity.responseReady and responseBuffer with whatever fills them, and busy with the
 * activity. Each tick clears responseReady before it resends, so only a reply that arrives after
 * the send is counted.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.os.Message;

/**
 * One tick of a long process every 300 ms: a reply moves the bar and, while byte 3 is not 0 (not
 * finished), command 55 is sent again. Byte 4 is the outcome. Two ticks in a row without a reply
 * end with "Нет ответа"; a full bar counts as finished.
 */
class InputProgressTimeoutHandler extends Handler {
    final SettingListActivity_B1_input activity;

    InputProgressTimeoutHandler(SettingListActivity_B1_input activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog.getProgress() >= activity.progressDialog.getMax()) {
            MainActivity.responseReady = false;
            activity.progressDialog.dismiss();
            activity.onSequenceDone();
            return;
        }
        if (MainActivity.responseReady) {
            activity.busy = false;
            activity.progressDialog.incrementProgressBy(1);
            MainActivity.responseReady = false;
            // A non-zero byte 3 skips this block and falls through to the resend and the next
            // tick.
            if (MainActivity.responseBuffer[3] == 0) {
                activity.progressDialog.dismiss();
                if (MainActivity.responseBuffer[4] == 0) {
                    activity.onSequenceDone();
                } else {
                    activity.showCustomToast("Не выполнены условия для выполнения команды");
                }
                return;
            }
        } else if (!activity.busy) {
            // The first miss only sets busy and still resends; a reply clears busy again, so it
            // takes two misses in a row to stop.
            activity.busy = true;
        } else {
            activity.progressDialog.dismiss();
            activity.showCustomToast("Нет ответа");
            return;
        }
        // After 110 ticks no more requests go out, but ticks keep coming until the bar reaches
        // max.
        if (activity.progressDialog.getProgress() < 110) {
            activity.sendBroadcastResult(CommandBuilder.buildCommand(55));
        }
        activity.timeoutHandler.sendEmptyMessageDelayed(0, 300);
    }
}
