/*
 * Binds PointReplyWaiter to the fourth tank screen and to that screen's updateTask.
 */
package com.eldanix.boat;

/**
 * Reply waiter of SettingListActivity_B4_tank7_4; a reply posts its updateTask.
 */
class Tank4ReplyWaiter extends PointReplyWaiter {

    Tank4ReplyWaiter(SettingListActivity_B4_tank7_4 param) {
        super(param, param.updateTask);
    }
}
