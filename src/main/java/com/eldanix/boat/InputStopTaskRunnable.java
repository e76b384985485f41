package com.eldanix.boat;

/**
 * No reply from the controller.
 */
class InputStopTaskRunnable implements Runnable {
    final SettingListActivity_B1_input activity;

    InputStopTaskRunnable(SettingListActivity_B1_input activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showCustomToast("Нет ответа");
    }
}
