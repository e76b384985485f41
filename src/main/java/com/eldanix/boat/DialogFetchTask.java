/*
 * Shows dialog 4, then starts FetchWorker on a new thread, handing it this task as its owner.
 */
package com.eldanix.boat;

class DialogFetchTask implements Runnable {
    final SettingListActivity_B0 activity;

    DialogFetchTask(SettingListActivity_B0 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDialog(4);
        new Thread(new FetchWorker(this)).start();
    }
}
