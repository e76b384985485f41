/*
 * Shows dialog 5 on the tank screen, then starts TankDialog5Worker on a new thread, handing it
 * this task as its owner.
 */
package com.eldanix.boat;

class TankDialog5FetchTask implements Runnable {
    final SettingListActivity_B0_tank activity;

    TankDialog5FetchTask(SettingListActivity_B0_tank activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDialog(5);
        new Thread(new TankDialog5Worker(this)).start();
    }
}
