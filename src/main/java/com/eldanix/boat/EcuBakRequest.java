/*
 * Runs a two-step exchange with the device and opens SettingListActivity_B4 with its result. It
 * sends command 45 and keeps byte 10 of that reply as ECU_bak. It then sends command 24, copies
 * that reply into MainActivity.packetTable[2] and starts the new screen. Each wait polls the
 * shared responseReady flag every 50 ms, at most 40 times, which is about 2 s. If either reply
 * never comes, or the thread is interrupted, the method ends without opening anything.
 */
package com.eldanix.boat;

import android.content.Intent;

class EcuBakRequest implements Runnable {
    final SettingListActivity_A activity;

    EcuBakRequest(SettingListActivity_A activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int ecu_bak;
        int i;
        MainActivity.responseReady = false;
        activity.sendCommand(CommandBuilder.build(45));
        int delayCount = 0;
        // wait for the reply, at most 40 polls of 50 ms
        while (true) {
            delayCount++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            if (MainActivity.responseReady) {
                break;
            }
            if (delayCount >= 40) {
                break;
            }
        }
        if (MainActivity.responseReady) {
            MainActivity.responseReady = false;
            // Byte 10 is read here before the second command can overwrite the shared buffer.
            ecu_bak = MainActivity.responseBuffer[10];
            // Cleared again just before command 24, so the second wait only accepts a reply that
            // comes after this point.
            MainActivity.responseReady = false;
            activity.sendCommand(CommandBuilder.build(24));
            delayCount = 0;
            while (true) {
                delayCount++;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                if (MainActivity.responseReady) {
                    break;
                }
                if (delayCount >= 40) {
                    break;
                }
            }
            if (MainActivity.responseReady) {
                MainActivity.responseReady = false;
                i = MainActivity.responseBuffer[0];
                // The length byte at index 0 is clamped to both lengths. For example, 30 with a
                // 20-entry row copies 20 values.
                i = Math.min(i, Math.min(MainActivity.packetTable[2].length, MainActivity.responseBuffer.length));
                for (int i2 = 0; i2 < i; i2++) {
                    MainActivity.packetTable[2][i2] = MainActivity.responseBuffer[i2];
                }
                Intent intent = new Intent();
                intent.putExtra("ECU_bak", ecu_bak);
                intent.setClass(activity.getApplicationContext(), SettingListActivity_B4.class);
                activity.startActivity(intent);
            }
        }
    }
}
