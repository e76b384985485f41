/*
 * Rebuilds the B2 list labels and then redraws the list. The adapter must already exist, since it
 * is not null-checked here.
 */
package com.eldanix.boat;

class ListRefresher implements Runnable {
    final SettingListActivity_B2 activity;

    ListRefresher(SettingListActivity_B2 param) {
        this.activity = param;
    }

    @Override
    public void run() {
        this.activity.refreshLabels();
        this.activity.adapter.notifyDataSetChanged();
    }
}
