package com.eldanix.boat;

/**
 * A long process ended with a non-zero outcome.
 */
class RefusedRunnable implements Runnable {
    final Hot_param_Activity_A activity;

    RefusedRunnable(Hot_param_Activity_A activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showMessage("Не выполнены условия для выполнения команды");
    }
}
