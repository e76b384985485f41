package com.eldanix.boat;

/**
 * Rebuilds the rows from packetTable and redraws them.
 */
class ResumeRunnable implements Runnable {
    final Hot_param_Activity_A activity;

    ResumeRunnable(Hot_param_Activity_A activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadValues();
        activity.listAdapter.notifyDataSetChanged();
    }
}
