package com.eldanix.boat;

/**
 * Row loader of the second and fourth tank's calibration screens.
 */
class PointUpdateTask extends PointValueLoader {

    PointUpdateTask(SettingListActivity_B4_tank7_2 param) {
        super(param, SettingListActivity_B4_tank7_2.modes, SettingListActivity_B4_tank7_2.startColumns,
                SettingListActivity_B4_tank7_2.startColumnsAlt, SettingListActivity_B4_tank7_2.dialogIds);
    }

    PointUpdateTask(SettingListActivity_B4_tank7_4 param) {
        super(param, SettingListActivity_B4_tank7_4.blockVolumeMode, SettingListActivity_B4_tank7_4.AddrBytePlace,
                SettingListActivity_B4_tank7_4.AddrByteAddon, SettingListActivity_B4_tank7_4.itemID);
    }
}
