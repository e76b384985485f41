package com.eldanix.boat;

/**
 * Reply waiter of SettingListActivity_B4_tank7_3; a reply posts its refreshTask3.
 */
class Tank3ReplyWaiter extends PointReplyWaiter {

    Tank3ReplyWaiter(SettingListActivity_B4_tank7_3 param) {
        super(param, param.refreshTask3);
    }
}
