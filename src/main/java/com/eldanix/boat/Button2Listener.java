package com.eldanix.boat;

/**
 * Close button of SettingListActivity_B4_tank7_3.
 */
class Button2Listener extends SecondButtonListener {

    Button2Listener(SettingListActivity_B4_tank7_3 param) {
        super(param);
    }
}
