package com.eldanix.boat;

/**
 * Reply waiter of SettingListActivity_B4_tank7_5; a reply posts its refreshTask4.
 */
class Tank5ReplyWaiter extends PointReplyWaiter {

    Tank5ReplyWaiter(SettingListActivity_B4_tank7_5 param) {
        super(param, param.refreshTask4);
    }
}
