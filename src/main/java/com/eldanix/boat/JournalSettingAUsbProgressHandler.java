/*
 * Advances checkDialog by 100 every 160 ms through checkHandler until it is full. Then, if a reply
 * is waiting, its element 3 becomes MainActivity.protocolCount. A count below 1 shows the no-reply
 * toast. A name count from getProtocolNames that differs calls initializeData. Otherwise
 * SettingListActivity_A is started.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class JournalSettingAUsbProgressHandler extends Handler {
    final Journal_setting_A_USB activity;

    JournalSettingAUsbProgressHandler(Journal_setting_A_USB journalSettingAUSB) {
        this.activity = journalSettingAUSB;
    }

    public void handleMessage(Message msg) {
        String[] protocols;
        if (this.activity.checkDialog.getProgress() < this.activity.checkDialog.getMax()) {
            this.activity.checkDialog.incrementProgressBy(100);
            this.activity.checkHandler.sendEmptyMessageDelayed(0, 160);
            return;
        }
        this.activity.checkDialog.dismiss();
        // No reply by the time the dialog fills means the dialog just closes.
        if (MainActivity.responseReady) {
            MainActivity.protocolCount = MainActivity.responseBuffer[3];
            MainActivity.responseReady = false;
            protocols = this.activity.getProtocolNames();
            if (MainActivity.protocolCount < 1) {
                this.activity.showCustomToast("Нет ответа");
            } else if (protocols.length == 0 || protocols.length != MainActivity.protocolCount) {
                this.activity.initializeData(MainActivity.protocolCount);
            } else {
                Intent intent = new Intent();
                intent.setClass(this.activity.getApplicationContext(), SettingListActivity_A.class);
                this.activity.startActivity(intent);
            }
        }
    }
}
