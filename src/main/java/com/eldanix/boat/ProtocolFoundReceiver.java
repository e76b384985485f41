package com.eldanix.boat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes the protocol search screen on task 115. */
class ProtocolFoundReceiver extends BroadcastReceiver {
    final Warning_three activity;

    ProtocolFoundReceiver(Warning_three activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("broadcast_task", 0) == 115) {
            activity.finish();
        }
    }
}
