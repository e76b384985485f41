package com.eldanix.boat;

/**
 * Row loader of SettingListActivity_B4_trim.
 */
class TrimRefreshTask extends ActivityRunnable {

    TrimRefreshTask(SettingListActivity_B4_trim param) {
        super(param, SettingListActivity_B4_trim.valueKinds, SettingListActivity_B4_trim.colOffsetB, SettingListActivity_B4_trim.colOffsetA, SettingListActivity_B4_trim.dialogIds);
    }
}
