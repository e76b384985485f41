/*
 * A task that finishes the Warning_one activity when it runs.
 */
package com.eldanix.boat;

/** Closes the warning after its display time. */
class AutoCloseTask implements Runnable {
    final Warning_one activity;

    AutoCloseTask(Warning_one activity) {
        this.activity = activity;
    }

    public void run() {
        activity.finish();
    }
}
