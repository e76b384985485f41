/*
 * Shows dialog 6, then starts Dialog6Worker on a new thread, handing it this task as its owner.
 */
package com.eldanix.boat;

class Dialog6FetchTask implements Runnable {
    final SettingListActivity_B0 activity;

    Dialog6FetchTask(SettingListActivity_B0 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDialog(6);
        new Thread(new Dialog6Worker(this)).start();
    }
}
