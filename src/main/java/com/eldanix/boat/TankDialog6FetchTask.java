/*
 * Shows dialog 6 on the tank screen, then starts TankDialog6Worker on a new thread, handing it
 * this task as its owner.
 */
package com.eldanix.boat;

class TankDialog6FetchTask implements Runnable {
    final SettingListActivity_B0_tank activity;

    TankDialog6FetchTask(SettingListActivity_B0_tank activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDialog(6);
        new Thread(new TankDialog6Worker(this)).start();
    }
}
