/*
 * Re-reads the settings block by running the screen's poll task after choosing its first step.
 */
package com.eldanix.boat;

/**
 * After a long process: reads the settings block (command 17) again into the rows.
 */
class SyncRunnable implements Runnable {
    final Hot_param_Activity_A activity;

    SyncRunnable(Hot_param_Activity_A activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // selectedIndex is set first because pollTask runs right away on this thread rather than
        // being posted.
        activity.selectedIndex = 1;
        activity.pollTask.run();
    }
}
