package com.eldanix.boat;

/**
 * Reads the selected row's value from the reply, decoded as loadValues does, then opens its editor.
 */
class RefreshRunnable implements Runnable {
    final SettingListActivity_B6 activity;

    RefreshRunnable(SettingListActivity_B6 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int p = activity.position;
        int offset = SettingListActivity_B6.paramIds[p];
        int[] reply = MainActivity.responseBuffer;
        if (SettingListActivity_B6.paramTypes[p] == 1) {
            activity.value = activity.convertByte(reply[offset]);
        } else if (SettingListActivity_B6.paramTypes[p] == 2) {
            activity.value = activity.convertWord(reply[offset] + reply[offset + 1] * 256);
        }
        if (SettingListActivity_B6.itemKinds[p] == 0) {
            activity.openListEditor();
        } else {
            activity.showDialog(SettingListActivity_B6.itemKinds[p]);
        }
    }
}
