/*
 * Shows dialog 4, clears the reply flag, and sends the request code for the current index through
 * sendBroadcastResult. TankResultHandler then checks for a reply 550 ms later.
 */
package com.eldanix.boat;

class TankDialogSendTask implements Runnable {
    final SettingListActivity_B0_tank activity;

    TankDialogSendTask(SettingListActivity_B0_tank activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDialog(4);
        // Cleared before sending, so an older reply is not taken as this command's answer.
        MainActivity.responseReady = false;
        activity.sendBroadcastResult(CommandBuilder.build(MainActivity.requestCodes[activity.index]));
        new TankResultHandler(this).sendEmptyMessageDelayed(0, 550);
    }
}
