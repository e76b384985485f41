package com.eldanix.boat;

/**
 * Waits up to 10 x 50 ms for the reply to the row's read request. A reply posts uiUpdater, a
 * timeout posts timeoutTask.
 */
class ResponseWaiterB5 implements Runnable {
    final SettingListActivity_B5 activity;

    ResponseWaiterB5(SettingListActivity_B5 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int attempt = 0;
        while (attempt < 10) {
            ++attempt;
            try {
                Thread.sleep(50);
                if (MainActivity.responseReady) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
        if (MainActivity.responseReady) {
            MainActivity.responseReady = false;
            activity.handler.post(activity.uiUpdater);
        } else {
            MainActivity.responseReady = false;
            activity.handler.post(activity.timeoutTask);
        }
    }
}
