/*
 * Runs on a worker thread, because it sleeps, and hands both outcomes to mainHandler so dialogs
 * and toasts are only touched on that handler's thread; the wait lasts at most 15 × 50 = 750 ms.
 */
package com.eldanix.boat;

/**
 * Waits up to 15 x 50 ms for the reply to the state request, takes the row's on/off state from it
 * and posts switchDialogTask; with no reply posts noReplyTask.
 */
class InputSequenceWorkerRunnable implements Runnable {
    final SettingListActivity_B1_input activity;

    InputSequenceWorkerRunnable(SettingListActivity_B1_input activity) {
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
                // An interrupt ends the wait with nothing posted, so no dialog opens.
                return;
            }
        } while (!MainActivity.responseReady && i < 15);
        if (!MainActivity.responseReady) {
            activity.mainHandler.post(activity.noReplyTask);
            return;
        }
        // Cleared so the next request waits for a fresh reply. The & 1 below keeps one bit, so
        // sign extension of a negative byte cannot leak in; e.g. byte 2 with selectedItem 1 gives
        // (2 >> 1) & 1 = 1.
        MainActivity.responseReady = false;
        // bit 0 (output 1) or bit 1 (output 2) of byte 176, the offset they are written at
        activity.switchState = (MainActivity.responseBuffer[176] >> SettingListActivity_B0.selectedItem) & 1;
        activity.mainHandler.post(activity.switchDialogTask);
    }
}
