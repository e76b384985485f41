/*
 * Checks once, when TankDialogSendTask's delayed message arrives, for a reply. If one is there, it
 * copies the reply into MainActivity.historyBuffers at the activity's index, then reloads and
 * rebuilds the list. In both cases dialog 4 is closed and the activity is finished, so the screen
 * always closes after a send.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.os.Message;

class TankResultHandler extends Handler {
    final TankDialogSendTask owner;

    TankResultHandler(TankDialogSendTask tankDialogSendTask) {
        this.owner = tankDialogSendTask;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainActivity.responseReady) {
            MainActivity.responseReady = false;
            int packetSize = MainActivity.responseBuffer[0];
            // Index 0 of the reply gives the copy length, clamped to the target buffer and the
            // reply buffer. For example, 50 with a 32-entry buffer copies 32 values.
            packetSize = Math.min(packetSize, Math.min(MainActivity.historyBuffers[this.owner.activity.index].length, MainActivity.responseBuffer.length));
            for (int j = 0; j < packetSize; j++) {
                MainActivity.historyBuffers[this.owner.activity.index][j] = MainActivity.responseBuffer[j];
            }
            this.owner.activity.loadItems();
            this.owner.activity.rebuildAdapter();
            this.owner.activity.settings.notifyDataSetChanged();
            SettingListActivity_B0_tank.instance.dismissDialog(4);
            this.owner.activity.finish();
            return;
        }
        SettingListActivity_B0_tank.instance.dismissDialog(4);
        this.owner.activity.finish();
    }
}
