/*
 * Works as a timer on the check dialog. Each message adds 100 to the progress bar and posts
 * message 0 to activity.checkHandler 160 ms later, until the bar reaches its maximum. Then it
 * reads the reply the receiver left in MainActivity.responseBuffer. Byte 3 of that reply is the
 * protocol count, and comparing it with the names loadProtocols returns decides between no reply,
 * a fresh read and opening the settings list.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Waits out the check dialog, then compares the name count in the reply with the stored names:
 * a mismatch reads the names again, a match opens SettingListActivity_A.
 */
class DataCheckHandler extends Handler {
    final Journal_setting_A1 activity;

    DataCheckHandler(Journal_setting_A1 journalSettingA1) {
        this.activity = journalSettingA1;
    }

    public void handleMessage(Message msg) {
        // Example: if the maximum were 1000, ten steps of 160 ms would pass, about 1.6 s, before
        // the reply is checked.
        if (this.activity.checkDialog.getProgress() < this.activity.checkDialog.getMax()) {
            this.activity.checkDialog.incrementProgressBy(100);
            this.activity.checkHandler.sendEmptyMessageDelayed(0, 160);
            return;
        }
        this.activity.checkDialog.dismiss();
        // With no reply the dialog just closes and nothing else happens. The flag is cleared only
        // when a reply is consumed.
        if (MainActivity.responseReady) {
            MainActivity.protocolCount = MainActivity.responseBuffer[3];
            MainActivity.responseReady = false;
            String[] protocols = this.activity.loadProtocols();
            // A count of 0 or less is treated as no reply.
            if (MainActivity.protocolCount < 1) {
                this.activity.showCustomToast("Нет ответа");
            } else if (protocols.length != MainActivity.protocolCount) {
                this.activity.startDataInit(MainActivity.protocolCount);
            } else {
                Intent intent = new Intent();
                intent.setClass(this.activity.getApplicationContext(), SettingListActivity_A.class);
                this.activity.startActivity(intent);
            }
        }
    }
}
