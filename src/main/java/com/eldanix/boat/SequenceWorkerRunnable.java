package com.eldanix.boat;

/**
 * Waits up to 15 x 50 ms for the reply to the state request, takes the row's on/off state from it
 * and posts switchDialogTask; with no reply posts noReplyTask.
 */
class SequenceWorkerRunnable implements Runnable {
    final SettingListActivity_B1 activity;

    SequenceWorkerRunnable(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int i = 0;
        do {
            i++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        } while (!MainActivity.responseReady && i < 15);
        if (!MainActivity.responseReady) {
            activity.mainHandler.post(activity.noReplyTask);
            return;
        }
        MainActivity.responseReady = false;
        if (SettingListActivity_B0.selectedItem == 0) {
            // ignition: power bit 2 of status byte 3
            activity.switchState = (MainActivity.responseBuffer[3] >> 2) & 1;
        } else {
            // outputs: bit 0 (output 1) or bit 1 (output 2) of byte 176, the offset they are written at
            activity.switchState = (MainActivity.responseBuffer[176] >> (SettingListActivity_B0.selectedItem - 5)) & 1;
        }
        activity.mainHandler.post(activity.switchDialogTask);
    }
}
