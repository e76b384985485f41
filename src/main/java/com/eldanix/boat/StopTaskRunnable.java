package com.eldanix.boat;

/**
 * No reply from the controller.
 */
class StopTaskRunnable implements Runnable {
    final SettingListActivity_B1 activity;

    StopTaskRunnable(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showCustomToast("Нет ответа");
    }
}
