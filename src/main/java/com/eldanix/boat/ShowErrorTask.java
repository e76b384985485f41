/*
 * Shows whatever text is in the static SettingListActivity_B0.errorMessage at run time, through
 * the activity's showError.
 */
package com.eldanix.boat;

class ShowErrorTask implements Runnable {
    final SettingListActivity_B0 activity;

    ShowErrorTask(SettingListActivity_B0 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showError(SettingListActivity_B0.errorMessage);
    }
}
