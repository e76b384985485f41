/*
 * Shows dialog 4 on the tank screen, then starts TankFetchWorker on a new thread, handing it this
 * task as its owner.
 */
package com.eldanix.boat;

class TankDialogFetchTask implements Runnable {
    final SettingListActivity_B0_tank activity;

    TankDialogFetchTask(SettingListActivity_B0_tank activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDialog(4);
        new Thread(new TankFetchWorker(this)).start();
    }
}
