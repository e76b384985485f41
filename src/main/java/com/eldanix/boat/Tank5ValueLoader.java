/*
 * Configures PointValueLoader with the fifth tank screen's tables.
 */
package com.eldanix.boat;

/**
 * Row loader of SettingListActivity_B4_tank7_5.
 */
class Tank5ValueLoader extends PointValueLoader {

    Tank5ValueLoader(SettingListActivity_B4_tank7_5 param) {
        // Column tables go in the order colOffsetA then colOffsetB; TrimPointValueLoader passes
        // its own two in the reverse order.
        super(param, SettingListActivity_B4_tank7_5.valueKinds, SettingListActivity_B4_tank7_5.colOffsetA, SettingListActivity_B4_tank7_5.colOffsetB, SettingListActivity_B4_tank7_5.dialogIds);
    }
}
