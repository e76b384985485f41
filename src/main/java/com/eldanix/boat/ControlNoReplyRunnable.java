/*
 * Shows the "Нет ответа" toast on SettingListActivity_B1 when posted after the controller gave no
 * reply.
 */
package com.eldanix.boat;

/**
 * No reply from the controller.
 */
class ControlNoReplyRunnable implements Runnable {
    final SettingListActivity_B1 activity;

    ControlNoReplyRunnable(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showCustomToast("Нет ответа");
    }
}
