/*
 * Fetches protocol names from the device one index per round, with progressDialog's progress as
 * the index and MainActivity.responseReady as the sign that a reply came in. A round with a reply
 * records the name and requests the next index. A round without one either sends the current
 * request and sets busy, or, if busy was already set, dismisses the dialog without rescheduling.
 * Rounds repeat through pollHandler 300 ms apart. Reaching the maximum saves
 * MainActivity.protocolList and starts SettingListActivity_A.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class JournalSettingAUsbHandler extends Handler {
    final Journal_setting_A_USB activity;

    JournalSettingAUsbHandler(Journal_setting_A_USB journalSettingAUSB) {
        this.activity = journalSettingAUSB;
    }

    public void handleMessage(Message msg) {
        byte[] tempPacket;
        byte checksum;
        int i;
        if (this.activity.progressDialog.getProgress() < this.activity.progressDialog.getMax()) {
            if (MainActivity.responseReady) {
                this.activity.busy = false;
                this.activity.progressDialog.incrementProgressBy(1);
                MainActivity.protocolList.add(this.activity.readProtocolName());
                MainActivity.responseReady = false;
                tempPacket = CommandBuilder.build(22);
                tempPacket[4] = (byte) this.activity.progressDialog.getProgress();
                tempPacket[tempPacket.length - 1] = 0;
                checksum = 0;
                for (i = 0; i < tempPacket.length - 1; i++) {
                    checksum = (byte) (tempPacket[i] + checksum);
                }
                // last byte makes the packet sum to zero
                tempPacket[tempPacket.length - 1] = (byte) (~checksum + 1);
                this.activity.sendPacket(tempPacket);
                this.activity.pollHandler.sendEmptyMessageDelayed(0, 300);
            } else if (this.activity.busy) {
                this.activity.busy = false;
                this.activity.progressDialog.dismiss();
            } else {
                this.activity.busy = true;
                MainActivity.responseReady = false;
                tempPacket = CommandBuilder.build(22);
                tempPacket[4] = (byte) this.activity.progressDialog.getProgress();
                tempPacket[tempPacket.length - 1] = 0;
                checksum = 0;
                for (i = 0; i < tempPacket.length - 1; i++) {
                    // e.g. bytes summing to 0x1F2 leave 0xF2 here, and the last byte becomes 0x0E,
                    // which brings the packet total to a multiple of 256.
                    checksum = (byte) (tempPacket[i] + checksum);
                }
                tempPacket[tempPacket.length - 1] = (byte) (~checksum + 1);
                this.activity.sendPacket(tempPacket);
                this.activity.pollHandler.sendEmptyMessageDelayed(0, 300);
            }
        } else {
            MainActivity.responseReady = false;
            this.activity.progressDialog.dismiss();
            this.activity.saveProtocols(MainActivity.protocolList);
            Intent intent = new Intent();
            intent.setClass(this.activity.getApplicationContext(), SettingListActivity_A.class);
            this.activity.startActivity(intent);
        }
    }
}
