package com.eldanix.boat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Reply to command 37: byte 3 is the code count, each code 4 bytes from byte 4 (first three low byte first). Codes and descriptions go to the lists, which open in ServiceListActivity_B1; its "Сбросить коды" comes back as a result.
 */
class ReadHandler extends Handler {
    final Hot_param_Activity_A activity;

    ReadHandler(Hot_param_Activity_A activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissDialog(1);
        if (!MainActivity.responseReady) {
            activity.showMessage("Нет ответа");
            return;
        }
        MainActivity.responseReady = false;
        int[] reply = MainActivity.responseBuffer;
        Hot_param_Activity_A.resultsList.clear();
        Hot_param_Activity_A.historyList.clear();
        for (int i = 0; i < reply[3] && i * 4 + 6 < reply.length; i++) {
            int code = reply[i * 4 + 4] + reply[i * 4 + 5] * 256 + reply[i * 4 + 6] * 65536;
            Hot_param_Activity_A.resultsList.add(activity.formatCode(code));
            Hot_param_Activity_A.historyList.add(activity.describeValue(code));
        }
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), ServiceListActivity_B1.class);
        intent.putExtra("DTC_code", Hot_param_Activity_A.resultsList);
        intent.putExtra("DTC_descr", Hot_param_Activity_A.historyList);
        intent.putExtra("Protocol", Hot_param_Activity_A.currentProtocol);
        activity.startActivityForResult(intent, 1);
    }
}
