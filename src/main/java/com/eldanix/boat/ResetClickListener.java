package com.eldanix.boat;

/**
 * Close button of SettingListActivity_B4_tank7_4.
 */
class ResetClickListener extends SecondButtonListener {

    ResetClickListener(SettingListActivity_B4_tank7_4 param) {
        super(param);
    }
}
