/*
 * Disconnects the tank-68 screen's link and then finishes that activity, in that order.
 */
package com.eldanix.boat;

class TankDisconnectAndFinish implements Runnable {
    final SettingListActivity_B4_tank68 activity;

    TankDisconnectAndFinish(SettingListActivity_B4_tank68 param) {
        this.activity = param;
    }

    @Override
    public void run() {
        this.activity.disconnect();
        this.activity.finish();
    }
}
