/*
 * Binds PointReplyWaiter to the fifth tank screen and to that screen's loaderTask.
 */
package com.eldanix.boat;

/**
 * Reply waiter of SettingListActivity_B4_tank7_5; a reply posts its loaderTask.
 */
class Tank5ReplyWaiter extends PointReplyWaiter {

    Tank5ReplyWaiter(SettingListActivity_B4_tank7_5 param) {
        super(param, param.loaderTask);
    }
}
