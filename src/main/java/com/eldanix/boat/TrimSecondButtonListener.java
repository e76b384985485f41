/*
 * Passes the B4 trim screen to SecondButtonListener, which supplies all of the close behaviour.
 */
package com.eldanix.boat;

/**
 * Close button of SettingListActivity_B4_trim.
 */
class TrimSecondButtonListener extends SecondButtonListener {

    TrimSecondButtonListener(SettingListActivity_B4_trim param) {
        super(param);
    }
}
