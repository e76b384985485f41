/*
 * Shows dialog 4, clears the reply flag, sends the command code for the selected row, and has
 * DelayedResultHandler check for the reply 550 ms later.
 */
package com.eldanix.boat;

class DialogSendTask implements Runnable {
    final SettingListActivity_B0 activity;

    DialogSendTask(SettingListActivity_B0 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDialog(4);
        // Cleared before sending, so a stale reply is not taken as the answer.
        MainActivity.responseReady = false;
        activity.sendCommand(CommandBuilder.build(MainActivity.commandCodes[activity.selectedIndex]));
        new DelayedResultHandler(this).sendEmptyMessageDelayed(0, 550);
    }
}
