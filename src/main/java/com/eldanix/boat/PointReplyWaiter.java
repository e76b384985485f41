package com.eldanix.boat;

/**
 * Waits up to 10 × 50 ms for the reply to the read command of a calibration screen. A reply posts
 * the screen's loader, a timeout posts timeoutTask; the flag is cleared on both paths.
 */
class PointReplyWaiter implements Runnable {
    final SettingListActivity_B0_tank activity;
    final Runnable loader;

    PointReplyWaiter(SettingListActivity_B4_tank7_1 param) {
        this(param, param.updateRunnable);
    }

    PointReplyWaiter(SettingListActivity_B0_tank param, Runnable loader) {
        this.activity = param;
        this.loader = loader;
    }

    @Override
    public void run() {
        int attempt = 0;
        while (attempt < 10) {
            ++attempt;
            try {
                Thread.sleep(50);
                if (MainActivity.responseReady) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
        boolean replied = MainActivity.responseReady;
        MainActivity.responseReady = false;
        this.activity.handler.post(replied ? this.loader : this.activity.timeoutTask);
    }
}
