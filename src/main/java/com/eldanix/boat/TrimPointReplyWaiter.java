/*
 * Binds PointReplyWaiter to the trim screen and to that screen's loaderTask.
 */
package com.eldanix.boat;

/**
 * Reply waiter of SettingListActivity_B4_trim; a reply posts its loaderTask.
 */
class TrimPointReplyWaiter extends PointReplyWaiter {

    TrimPointReplyWaiter(SettingListActivity_B4_trim param) {
        super(param, param.loaderTask);
    }
}
