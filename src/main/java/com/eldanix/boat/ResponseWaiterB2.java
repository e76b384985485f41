package com.eldanix.boat;

class ResponseWaiterB2 implements Runnable {
    final SettingListActivity_B2 activity;

    ResponseWaiterB2(SettingListActivity_B2 param) {
        this.activity = param;
    }

    @Override
    public void run() {
        // Waits up to 10 × 50 ms, about 500 ms, for a reply. An interrupt posts nothing.
        int attempt = 0;
        while(attempt < 10) {
            ++attempt;
            try {
                Thread.sleep(50);
                if(MainActivity.responseReady) {
                    break;
                }
            }
            catch(InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }

        if(MainActivity.responseReady) {
            // The flag is cleared on both paths so the next request starts from false. A reply
            // posts loaderTask, and a timeout posts timeoutTask.
            MainActivity.responseReady = false;
            this.activity.handler.post(this.activity.loaderTask);
        }
        else {
            MainActivity.responseReady = false;
            this.activity.handler.post(this.activity.timeoutTask);
        }
    }
}
