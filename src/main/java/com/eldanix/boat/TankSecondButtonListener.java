/*
 * SecondButtonListener with the fifth tank screen as its target; it adds no behaviour of its own.
 */
package com.eldanix.boat;

/**
 * Close button of SettingListActivity_B4_tank7_5.
 */
class TankSecondButtonListener extends SecondButtonListener {

    TankSecondButtonListener(SettingListActivity_B4_tank7_5 param) {
        super(param);
    }
}
