/*
 * Binds PointReplyWaiter to the second tank screen and to that screen's updateTask.
 */
package com.eldanix.boat;

/**
 * Reply waiter of SettingListActivity_B4_tank7_2; a reply posts its updateTask.
 */
class Tank2ReplyWaiter extends PointReplyWaiter {

    Tank2ReplyWaiter(SettingListActivity_B4_tank7_2 param) {
        super(param, param.updateTask);
    }
}
