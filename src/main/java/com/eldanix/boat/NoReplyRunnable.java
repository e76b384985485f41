package com.eldanix.boat;

/**
 * No reply from the controller.
 */
class NoReplyRunnable implements Runnable {
    final SettingListActivity_B1 activity;

    NoReplyRunnable(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showCustomToast("Нет ответа");
    }
}
