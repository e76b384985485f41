/*
 * Shows dialog 5, then starts Dialog5Worker on a new thread, handing it this task as its owner.
 */
package com.eldanix.boat;

class Dialog5FetchTask implements Runnable {
    final SettingListActivity_B0 activity;

    Dialog5FetchTask(SettingListActivity_B0 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDialog(5);
        new Thread(new Dialog5Worker(this)).start();
    }
}
