/*
 * Shows the static SettingListActivity_B0_tank.defaultText as a custom toast. The text is read
 * when the task runs, not when it is created.
 */
package com.eldanix.boat;

class TankShowErrorTask implements Runnable {
    final SettingListActivity_B0_tank activity;

    TankShowErrorTask(SettingListActivity_B0_tank activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showCustomToast(SettingListActivity_B0_tank.defaultText);
    }
}
