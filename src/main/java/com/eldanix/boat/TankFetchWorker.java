/*
 * The request and the wait run on a worker thread; the copy into the table and all list updates
 * run in one runnable posted to activity.handler. Screen and buffer are both chosen by
 * activity.index.
 */
package com.eldanix.boat;

/**
 * Reads the table block of the screen (requestCodes[index]) again into historyBuffers[index] and
 * rebuilds the list; dialog 4 is closed either way, and no reply also posts timeoutTask.
 */
class TankFetchWorker implements Runnable {
    final TankDialogFetchTask task;

    TankFetchWorker(TankDialogFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        final SettingListActivity_B0_tank activity = task.activity;
        MainActivity.responseReady = false;
        activity.sendBroadcastResult(CommandBuilder.build(MainActivity.requestCodes[activity.index]));
        int attempt = 0;
        // The reply is polled every 50 ms, up to 20 times, which is about 1 s.
        do {
            attempt++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        } while (!MainActivity.responseReady && attempt < 20);
        // The outcome is captured before the flag is cleared, because the posted runnable runs
        // later and must not depend on the shared flag then.
        final boolean replied = MainActivity.responseReady;
        MainActivity.responseReady = false;
        activity.handler.post(new Runnable() {
            public void run() {
                if (replied) {
                    // The frame length in responseBuffer[0] is capped by both arrays, so a longer
                    // frame cannot write past the history buffer.
                    int size = Math.min(MainActivity.responseBuffer[0], Math.min(MainActivity.historyBuffers[activity.index].length, MainActivity.responseBuffer.length));
                    for (int i = 0; i < size; i++) {
                        MainActivity.historyBuffers[activity.index][i] = MainActivity.responseBuffer[i];
                    }
                    activity.loadItems();
                    activity.rebuildAdapter();
                    activity.settings.notifyDataSetChanged();
                } else {
                    // Posted from inside a handler runnable, timeoutTask runs after this one ends,
                    // so dialog 4 is already closed by then.
                    activity.handler.post(activity.timeoutTask);
                }
                activity.dismissDialog(4);
            }
        });
    }
}
