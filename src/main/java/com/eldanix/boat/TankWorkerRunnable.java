/*
 * Runs on a worker thread after a table write has been sent. It reports back only by posting tasks
 * to activity.handler; the message for finishTask goes through the static defaultText.
 */
package com.eldanix.boat;

/**
 * Waits up to 41 × 50 ms for the status reply to a table write. Status 0 or 1 posts pollTask,
 * which reads the table again; a known status code posts finishTask with its message; any other
 * code and a timeout post timeoutTask.
 */
class TankWorkerRunnable implements Runnable {
    final SettingListActivity_B0_tank activity;

    TankWorkerRunnable(SettingListActivity_B0_tank activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag is not cleared here, so the caller must clear it before sending the write, or
        // an earlier reply would count as the status. The wait lasts up to 41 × 50 ms = 2050 ms.
        int attempt = 0;
        do {
            attempt++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        } while (!MainActivity.responseReady && attempt < 41);
        if (!MainActivity.responseReady) {
            activity.handler.post(activity.timeoutTask);
            return;
        }
        MainActivity.responseReady = false;
        // The status code is in byte 3 of the reply.
        int status = MainActivity.responseBuffer[3];
        String text = null;
        switch (status) {
            // 0 and 1 count as success and post pollTask with no message.
            case 0: case 1: activity.handler.post(activity.pollTask); return;
            // For example, status 6 selects the coolant temperature text and posts finishTask;
            // codes without a case, such as 8, 12 or 17, fall to the default branch and are
            // handled like a timeout.
            case 2: text = "Необходимо включить зажигание"; break;
            case 3: text = "Необходимо заглушить двигатель и включить зажигание"; break;
            case 4: text = "Необходимо включить зажигание и запустить двигатель"; break;
            case 5: text = "Необходимо выключить зажигание "; break;
            case 6: text = "Превышена температура ОЖ"; break;
            case 7: text = "Необходимо подождать "; break;
            case 9: text = "Недоступно для данного типа замка зажигания"; break;
            case 10: text = "Недоступно для данного типа бака"; break;
            case 11: text = "Недоступно для данного протокола"; break;
            case 16: text = "Длительный процесс уже выполняется"; break;
            case 19: text = "Не выполнены условия для выполнения команды"; break;
            case 20: text = "Нет ответа от парктроника"; break;
            default: activity.handler.post(activity.timeoutTask); return;
        }
        // The text is stored before finishTask is posted, so finishTask reads this message rather
        // than an older one.
        SettingListActivity_B0_tank.defaultText = text;
        activity.handler.post(activity.finishTask);
    }
}
