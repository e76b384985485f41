/*
 * dialogIds needs an entry for every value of SettingListActivity_B0.selectedItem, because that
 * value is used as the index with no bounds check.
 */
package com.eldanix.boat;

/**
 * The state was read: opens the row's on/off dialog.
 */
class InputSwitchDialogRunnable implements Runnable {
    final SettingListActivity_B1_input activity;

    InputSwitchDialogRunnable(SettingListActivity_B1_input activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDialog(SettingListActivity_B1_input.dialogIds[SettingListActivity_B0.selectedItem]);
    }
}
