package com.eldanix.boat;

/**
 * The long process was accepted: shows its progress dialog, which polls command 55.
 */
class InputCheckTaskRunnable implements Runnable {
    final SettingListActivity_B1_input activity;

    InputCheckTaskRunnable(SettingListActivity_B1_input activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showProgressDialog();
    }
}
