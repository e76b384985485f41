/*
 * Configures PointValueLoader with the trim screen's tables.
 */
package com.eldanix.boat;

/**
 * Row loader of SettingListActivity_B4_trim.
 */
class TrimPointValueLoader extends PointValueLoader {

    TrimPointValueLoader(SettingListActivity_B4_trim param) {
        // colOffsetB is passed before colOffsetA, the reverse of the order in Tank5ValueLoader.
        super(param, SettingListActivity_B4_trim.valueKinds, SettingListActivity_B4_trim.colOffsetB, SettingListActivity_B4_trim.colOffsetA, SettingListActivity_B4_trim.dialogIds);
    }
}
