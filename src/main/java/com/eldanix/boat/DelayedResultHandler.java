/*
 * Checks once, when the delayed message from DialogSendTask arrives, whether a reply has come in.
 * If it has, the reply is copied into the selected row of MainActivity.packetTable, the list is
 * rebuilt and redrawn, and dialog 4 is closed. If it has not, the dialog is closed and nothing
 * else changes.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.os.Message;

class DelayedResultHandler extends Handler {
    final DialogSendTask owner;

    DelayedResultHandler(DialogSendTask dialogSendTask) {
        this.owner = dialogSendTask;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainActivity.responseReady) {
            MainActivity.responseReady = false;
            int packetSize = MainActivity.responseBuffer[0];
            // Index 0 of the reply is the copy length, clamped to the row length and the buffer
            // length. For example, a length byte of 200 with a 64-entry row copies 64 values, and
            // a negative length copies nothing.
            packetSize = Math.min(packetSize, Math.min(MainActivity.packetTable[this.owner.activity.selectedIndex].length, MainActivity.responseBuffer.length));
            for (int j = 0; j < packetSize; j++) {
                MainActivity.packetTable[this.owner.activity.selectedIndex][j] = MainActivity.responseBuffer[j];
            }
            this.owner.activity.reloadItems();
            this.owner.activity.adapter.notifyDataSetChanged();
            // The dialog is closed through the static SettingListActivity_B0.instance, not through
            // owner.activity.
            SettingListActivity_B0.instance.dismissDialog(4);
            return;
        }
        SettingListActivity_B0.instance.dismissDialog(4);
    }
}
