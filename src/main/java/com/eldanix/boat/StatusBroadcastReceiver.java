/*
 * Handles broadcasts whose "broadcast_task" extra is 21 and ignores every other value. It stores
 * the "broadcast_result" int array and derives three one-bit flags into static MainActivity
 * fields. When the frameIndex bit is set, it asks the activity to request the protocol list. The
 * array must have at least five elements.
 */
package com.eldanix.boat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StatusBroadcastReceiver extends BroadcastReceiver {
    final SettingListActivity_B2 activity;

    StatusBroadcastReceiver(SettingListActivity_B2 param) {
        this.activity = param;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch(intent.getIntExtra("broadcast_task", 0)) {
            case 21: {
                SettingListActivity_B2.broadcastResult = intent.getIntArrayExtra("broadcast_result");
                // frameOffset is bit 3 of element 4, frameCount is bit 6 of element 3, and
                // frameIndex is bit 0 of element 3. For example, element 3 = 0x41 sets both
                // frameCount and frameIndex to 1.
                MainActivity.frameOffset = (SettingListActivity_B2.broadcastResult[4] >> 3) & 1;
                MainActivity.frameCount = (SettingListActivity_B2.broadcastResult[3] >> 6) & 1;
                MainActivity.frameIndex = (SettingListActivity_B2.broadcastResult[3] >> 0) & 1;
                if(MainActivity.frameIndex == 1) {
                    this.activity.requestProtocolList();
                }
            }
        }
    }
}
