/*
 * Adds nothing to SecondButtonListener; it only binds that listener to the tank7_4 screen.
 */
package com.eldanix.boat;

/**
 * Close button of SettingListActivity_B4_tank7_4.
 */
class CancelClickListener2 extends SecondButtonListener {

    CancelClickListener2(SettingListActivity_B4_tank7_4 param) {
        super(param);
    }
}
