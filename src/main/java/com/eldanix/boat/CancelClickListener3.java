/*
 * Adds nothing to SecondButtonListener; it only binds that listener to the tank7_3 screen.
 */
package com.eldanix.boat;

/**
 * Close button of SettingListActivity_B4_tank7_3.
 */
class CancelClickListener3 extends SecondButtonListener {

    CancelClickListener3(SettingListActivity_B4_tank7_3 param) {
        super(param);
    }
}
