/*
 * Uploads a tank calibration table to the device as a three-part exchange: a start packet (code
 * 0x400), one packet per point (code 0x401), then a finish packet (code 0x400). The start and
 * finish packets differ only in two arguments (0, 1 against 1, 3). Each packet waits up to 20 × 50
 * ms = 1 s for MainActivity.responseReady. The progress dialog grows by one for each accepted
 * point. Any timeout or rejection dismisses the dialog and posts failureTask, and a full run posts
 * successTask.
 */
package com.eldanix.boat;

class DataUploadTask implements Runnable {
    final SettingListActivity_B4_tank68 activity;

    DataUploadTask(SettingListActivity_B4_tank68 param) {
        this.activity = param;
    }

    @Override
    public void run() {
        // The flag is cleared before the start packet so that a stale reply does not pass as its
        // acknowledgement.
        MainActivity.responseReady = false;

        byte[] startPacket = PacketBuilder.buildWidePacket9(10, 0, 5, 0x400, 0, 0, 1, SettingListActivity_B4_tank68.tankType,
                SettingListActivity_B4_tank68.pointCount);
        this.activity.sendPacket(startPacket);

        int attempt = 0;
        while(attempt < 20) {
            ++attempt;
            try {
                Thread.sleep(50);
                if(MainActivity.responseReady) {
                    break;
                }
            }
            catch(InterruptedException e) {
                // An interrupt ends the upload without dismissing the dialog or posting any task.
                e.printStackTrace();
                return;
            }
        }

        if(MainActivity.responseReady) {
            MainActivity.responseReady = false;
            int point = 0;
            // Points 0 to pointCount - 1 are sent one at a time, each only after the previous one
            // was accepted. With a pointCount of 0 the run goes straight to the finish packet.
            while(point < SettingListActivity_B4_tank68.pointCount) {
                MainActivity.responseReady = false;
                // Each point packet carries its index and the two columns of tablePoints for that
                // index, row 0 then row 1.
                byte[] pointPacket = PacketBuilder.buildWidePacket7(10, 0, 5, 0x401, point, SettingListActivity_B4_tank68.tablePoints[0][point], SettingListActivity_B4_tank68.tablePoints[1][point]);
                this.activity.sendPacket(pointPacket);
                // The wait counter is reused and reset for each point, so every point gets its own
                // 1 s.
                attempt = 0;

                while(attempt < 20) {
                    ++attempt;
                    try {
                        Thread.sleep(50);
                        if(MainActivity.responseReady) {
                            break;
                        }
                    }
                    catch(InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }

                if(MainActivity.responseReady) {
                    MainActivity.responseReady = false;
                    // a non-zero status byte means the device rejected the point
                    if(MainActivity.responseBuffer[3] > 0) {
                        this.activity.progressDialog.dismiss();
                        this.activity.handler.post(this.activity.failureTask);
                        return;
                    }

                    // Progress advances only after the device accepts the point, so the bar counts
                    // confirmed points.
                    this.activity.progressDialog.incrementProgressBy(1);
                    ++point;
                    continue;
                }

                // No reply for this point within 1 s aborts the whole upload.
                this.activity.progressDialog.dismiss();
                this.activity.handler.post(this.activity.failureTask);
                return;
            }

            MainActivity.responseReady = false;
            // The finish packet goes out only after every point was accepted.
            byte[] finishPacket = PacketBuilder.buildWidePacket9(10, 0, 5, 0x400, 0, 1, 3, SettingListActivity_B4_tank68.tankType, SettingListActivity_B4_tank68.pointCount);
            this.activity.sendPacket(finishPacket);
            int finishAttempt = 0;
            while(finishAttempt < 20) {
                ++finishAttempt;
                try {
                    Thread.sleep(50);
                    if(MainActivity.responseReady) {
                        break;
                    }
                }
                catch(InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }

            if(MainActivity.responseReady) {
                MainActivity.responseReady = false;
                this.activity.progressDialog.dismiss();
                this.activity.handler.post(this.activity.successTask);
                return;
            }

            this.activity.progressDialog.dismiss();
            this.activity.handler.post(this.activity.failureTask);
            return;
        }

        // No reply to the start packet means no points were sent.
        this.activity.progressDialog.dismiss();
        this.activity.handler.post(this.activity.failureTask);
    }
}
