/*
 * Opens the on/off dialog of the row selected on the settings screen, on the thread that runs the
 * task.
 */
package com.eldanix.boat;

/**
 * The state was read: opens the row's on/off dialog.
 */
class SwitchDialogRunnable implements Runnable {
    final SettingListActivity_B1 activity;

    SwitchDialogRunnable(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog id comes from the static selectedItem of SettingListActivity_B0, so that
        // value must be set before this task runs.
        activity.showDialog(SettingListActivity_B1.dialogIds[SettingListActivity_B0.selectedItem]);
    }
}
