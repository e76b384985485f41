/*
 * When run, shows the message "Нет ответа" ("no response") on the tank-68 screen.
 */
package com.eldanix.boat;

class NoResponseNotifier implements Runnable {
    final SettingListActivity_B4_tank68 activity;

    NoResponseNotifier(SettingListActivity_B4_tank68 param) {
        this.activity = param;
    }

    @Override
    public void run() {
        this.activity.showMessage("Нет ответа");
    }
}
