/*
 * Binds PointReplyWaiter to the third tank screen and to that screen's loaderTask.
 */
package com.eldanix.boat;

/**
 * Reply waiter of SettingListActivity_B4_tank7_3; a reply posts its loaderTask.
 */
class Tank3ReplyWaiter extends PointReplyWaiter {

    Tank3ReplyWaiter(SettingListActivity_B4_tank7_3 param) {
        super(param, param.loaderTask);
    }
}
