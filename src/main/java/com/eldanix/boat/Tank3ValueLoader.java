/*
 * Configures PointValueLoader with the third tank screen's tables.
 */
package com.eldanix.boat;

/**
 * Row loader of SettingListActivity_B4_tank7_3.
 */
class Tank3ValueLoader extends PointValueLoader {

    Tank3ValueLoader(SettingListActivity_B4_tank7_3 param) {
        // The tables are passed in the order modes, loOffsets, hiOffsets, dialogIds.
        super(param, SettingListActivity_B4_tank7_3.modes, SettingListActivity_B4_tank7_3.loOffsets, SettingListActivity_B4_tank7_3.hiOffsets, SettingListActivity_B4_tank7_3.dialogIds);
    }
}
