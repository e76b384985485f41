package com.eldanix.boat;

/**
 * Reply waiter of SettingListActivity_B4_tank7_2; a reply posts its updateTask.
 */
class WriteTask extends WorkerTask {

    WriteTask(SettingListActivity_B4_tank7_2 param) {
        super(param, param.updateTask);
    }
}
