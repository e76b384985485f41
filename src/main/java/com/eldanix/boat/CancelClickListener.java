/*
 * Adds nothing to SecondButtonListener; it only binds that listener to the tank7_2 screen.
 */
package com.eldanix.boat;

/**
 * Close button of SettingListActivity_B4_tank7_2.
 */
class CancelClickListener extends SecondButtonListener {

    CancelClickListener(SettingListActivity_B4_tank7_2 param) {
        super(param);
    }
}
