/*
 * Blocks its thread in 50 ms sleeps, for up to 2 s, while waiting for MainActivity.responseReady.
 * It reaches the UI only through progressDialog and activity.uiHandler. The reply is also copied
 * into historyBuffers[0] before the values are stored.
 */
package com.eldanix.boat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads one frame and stores five 16-bit values from it in the multiscreens preferences, then
 * posts openTankSettingsTask.
 */
class JournalSettingAInputReadBakRunnable implements Runnable {
    final Journal_setting_A_input activity;

    JournalSettingAInputReadBakRunnable(Journal_setting_A_input journalSettingAInput) {
        this.activity = journalSettingAInput;
    }

    public void run() {
        // The loop runs once, with iter 0, so only requestCodes[0] and historyBuffers[0] are used.
        for (int iter = 0; iter < 1; iter++) {
            // Cleared before sending so a flag left from an earlier reply isn't taken for this
            // one.
            MainActivity.responseReady = false;
            this.activity.sendPacket(CommandBuilder.build(MainActivity.requestCodes[iter]));
            int time = 0;
            // wait up to 40 * 50 ms for a response
            do {
                time++;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            } while (!MainActivity.responseReady && time < 40);
            if (!MainActivity.responseReady) {
                this.activity.progressDialog.dismiss();
                // On timeout noReplyTask is posted instead, and nothing is stored.
                this.activity.uiHandler.post(this.activity.noReplyTask);
                return;
            }
            MainActivity.responseReady = false;
            // Copies as many elements as the frame's first element states, capped by both array
            // lengths. If that element is zero or negative, nothing is copied.
            int len = Math.min(MainActivity.responseBuffer[0],
                    Math.min(MainActivity.responseBuffer.length, MainActivity.historyBuffers[iter].length));
            for (int j = 0; j < len; j++) {
                MainActivity.historyBuffers[iter][j] = MainActivity.responseBuffer[j];
            }
            this.activity.progressDialog.incrementProgressBy(1);
            SharedPreferences.Editor editor = this.activity.getSharedPreferences("multiscreens", Context.MODE_PRIVATE).edit();
            // Low element plus high element times 256; e.g. 0x10 and 0x02 give 16 + 512 = 528.
            // Elements 3 to 12 must therefore be present.
            editor.putInt("bak5", MainActivity.responseBuffer[3] + (MainActivity.responseBuffer[4] * 256));
            editor.putInt("bak38", MainActivity.responseBuffer[5] + (MainActivity.responseBuffer[6] * 256));
            editor.putInt("bak39", MainActivity.responseBuffer[7] + (MainActivity.responseBuffer[8] * 256));
            editor.putInt("bak40", MainActivity.responseBuffer[9] + (MainActivity.responseBuffer[10] * 256));
            editor.putInt("bak41", MainActivity.responseBuffer[11] + (MainActivity.responseBuffer[12] * 256));
            // commit returns after writing, so openTankSettingsTask follows the stored values.
            editor.commit();
        }
        this.activity.progressDialog.dismiss();
        this.activity.uiHandler.post(this.activity.openTankSettingsTask);
    }
}
