/*
 * Reads statusMessage when the task runs, not when it is posted, so the message must be set before
 * posting.
 */
package com.eldanix.boat;

/**
 * Shows the status text that the result waiters set before posting this task.
 */
class TankShowStatusTask implements Runnable {
    final SettingListActivity_Tank_A owner;

    TankShowStatusTask(SettingListActivity_Tank_A owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showToast(owner.statusMessage);
    }
}
