/*
 * Waits for the device's reply to a command and reports the outcome through the activity's
 * handler. It polls the shared responseReady flag every 50 ms, at most 41 times, which is about 2
 * s. A reply that passes the status check posts okRunnable. A listed error code stores its message
 * in the static SettingListActivity_B0.errorMessage before posting errorRunnable, so the message
 * is in place when that runnable runs. An unlisted code, or no reply, posts timeoutRunnable.
 */
package com.eldanix.boat;

class ResponseStatusTask implements Runnable {
    final SettingListActivity_B0 activity;

    ResponseStatusTask(SettingListActivity_B0 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int delayCount = 0;
        while (true) {
            delayCount++;
            try {
                // An interrupt ends the task without posting anything, so the activity gets no ok,
                // error or timeout callback.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            // stop polling once a reply arrived or after 41 polls
            if (MainActivity.responseReady || delayCount >= 41) {
                if (MainActivity.responseReady) {
                    MainActivity.responseReady = false;
                    // A reply counts as success when byte 3 is 0 or 1, or when byte 2 is 11. For
                    // example, status 5 with byte 2 equal to 11 posts okRunnable, while status 5
                    // with byte 2 equal to 3 falls through to the code checks. Only statuses above
                    // 1 reach the chain below.
                    if (!(MainActivity.responseBuffer[3] > 1 && MainActivity.responseBuffer[2] != 11)) {
                        activity.handler.post(activity.okRunnable);
                    } else if (MainActivity.responseBuffer[3] == 11) {
                        SettingListActivity_B0.errorMessage = "Недоступно для данного протокола";
                        activity.handler.post(activity.errorRunnable);
                    } else if (MainActivity.responseBuffer[3] == 17) {
                        // Codes 17 and 18 report a parameter that is too small or too large.
                        SettingListActivity_B0.errorMessage = "Параметр слишком мал";
                        activity.handler.post(activity.errorRunnable);
                    } else if (MainActivity.responseBuffer[3] == 18) {
                        SettingListActivity_B0.errorMessage = "Параметр слишком велик ";
                        activity.handler.post(activity.errorRunnable);
                    } else if (MainActivity.responseBuffer[3] == 5) {
                        SettingListActivity_B0.errorMessage = "Необходимо выключить зажигание ";
                        activity.handler.post(activity.errorRunnable);
                    } else if (MainActivity.responseBuffer[3] == 6) {
                        SettingListActivity_B0.errorMessage = "Превышена температура ОЖ";
                        activity.handler.post(activity.errorRunnable);
                    } else if (MainActivity.responseBuffer[3] == 7) {
                        SettingListActivity_B0.errorMessage = "Необходимо подождать ";
                        activity.handler.post(activity.errorRunnable);
                    } else if (MainActivity.responseBuffer[3] == 2) {
                        SettingListActivity_B0.errorMessage = "Необходимо включить зажигание";
                        activity.handler.post(activity.errorRunnable);
                    } else if (MainActivity.responseBuffer[3] == 3) {
                        SettingListActivity_B0.errorMessage = "Необходимо заглушить двигатель и включить зажигание";
                        activity.handler.post(activity.errorRunnable);
                    } else if (MainActivity.responseBuffer[3] == 4) {
                        SettingListActivity_B0.errorMessage = "Необходимо включить зажигание и запустить двигатель";
                        activity.handler.post(activity.errorRunnable);
                    } else if (MainActivity.responseBuffer[3] == 20) {
                        // Code 20 means no answer from the parking sensor unit, and 19 means the
                        // conditions for the command are not met.
                        SettingListActivity_B0.errorMessage = "Нет ответа от парктроника";
                        activity.handler.post(activity.errorRunnable);
                    } else if (MainActivity.responseBuffer[3] == 19) {
                        SettingListActivity_B0.errorMessage = "Не выполнены условия для выполнения команды";
                        activity.handler.post(activity.errorRunnable);
                    } else if (MainActivity.responseBuffer[3] == 16) {
                        // Code 16 means a long process is already running, 27 means several
                        // calibration points measured the same data, and 32 means the command can
                        // only be partly done in this mode.
                        SettingListActivity_B0.errorMessage = "Длительный процесс уже выполняется";
                        activity.handler.post(activity.errorRunnable);
                    } else if (MainActivity.responseBuffer[3] == 10) {
                        SettingListActivity_B0.errorMessage = "Недоступно для данного типа бака";
                        activity.handler.post(activity.errorRunnable);
                    } else if (MainActivity.responseBuffer[3] == 9) {
                        SettingListActivity_B0.errorMessage = "Недоступно для данного типа замка зажигания";
                        activity.handler.post(activity.errorRunnable);
                    } else if (MainActivity.responseBuffer[3] == 27) {
                        SettingListActivity_B0.errorMessage = "Измеренные данные в нескольких точках калибровки совпадают";
                        activity.handler.post(activity.errorRunnable);
                    } else if (MainActivity.responseBuffer[3] == 31) {
                        SettingListActivity_B0.errorMessage = "Недоступно для данного режима работы";
                        activity.handler.post(activity.errorRunnable);
                    } else if (MainActivity.responseBuffer[3] == 32) {
                        SettingListActivity_B0.errorMessage = "Для данного режима работы команда может быть выполнена только частично";
                        activity.handler.post(activity.errorRunnable);
                    } else {
                        // Any status above 1 with no listed code, such as 8 or 12, is reported as
                        // a timeout rather than as an error.
                        activity.handler.post(activity.timeoutRunnable);
                    }
                } else {
                    // No reply arrived within 41 polls. Clearing here drops a reply that lands
                    // just after the last poll, so a later waiter does not take it as its own
                    // answer.
                    MainActivity.responseReady = false;
                    activity.handler.post(activity.timeoutRunnable);
                }
                // Each finished wait posts exactly one runnable and then ends the task.
                return;
            }
        }
    }
}
