/*
 * Wraps the no-reply toast in a Runnable so a background thread can hand it to a Handler instead
 * of building views itself.
 */
package com.eldanix.boat;

/**
 * No reply from the controller.
 */
class InputNoReplyRunnable implements Runnable {
    final SettingListActivity_B1_input activity;

    InputNoReplyRunnable(SettingListActivity_B1_input activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showCustomToast("Нет ответа");
    }
}
