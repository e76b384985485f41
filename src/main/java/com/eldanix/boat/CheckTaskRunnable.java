package com.eldanix.boat;

/**
 * The long process was accepted: shows its progress dialog, which polls command 55.
 */
class CheckTaskRunnable implements Runnable {
    final SettingListActivity_B1 activity;

    CheckTaskRunnable(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showProgressDialog();
    }
}
