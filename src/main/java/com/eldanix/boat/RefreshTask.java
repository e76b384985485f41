package com.eldanix.boat;

/**
 * Row loader of SettingListActivity_B4_tank7_3.
 */
class RefreshTask extends ActivityRunnable {

    RefreshTask(SettingListActivity_B4_tank7_3 param) {
        super(param, SettingListActivity_B4_tank7_3.modes, SettingListActivity_B4_tank7_3.loOffsets, SettingListActivity_B4_tank7_3.hiOffsets, SettingListActivity_B4_tank7_3.dialogIds);
    }
}
