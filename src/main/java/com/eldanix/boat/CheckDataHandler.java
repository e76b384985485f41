/*
 * A main-thread handler that steps the check dialog's progress bar. Once the bar is full, it reads
 * the reply left in MainActivity's static buffer and picks the next step.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Runs the "Проверка данных" dialog after request 21. Byte 3 of the reply is the number of
 * protocol names on the device: when the saved names differ they are read again (showInitDialog),
 * otherwise the device settings open.
 */
class CheckDataHandler extends Handler {

	MainActivity activity;

	CheckDataHandler(MainActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		// Until the bar reaches its max, each message adds 100 and sends message 0 to
		// requestHandler after 160 ms; the reply is not read before then.
		if (activity.checkProgressDialog.getProgress() < activity.checkProgressDialog.getMax()) {
			activity.checkProgressDialog.incrementProgressBy(100);
			activity.requestHandler.sendEmptyMessageDelayed(0, 160);
			return;
		}
		activity.checkProgressDialog.dismiss();
		// Without a reply the dialog simply closes and nothing more is shown.
		if (MainActivity.responseReady) {
			MainActivity.protocolCount = MainActivity.responseBuffer[3];
			MainActivity.responseReady = false;
			String[] protocols = activity.getProtocolNames();
			// A count below 1 is treated as no reply; a count that differs from the saved list,
			// such as 5 on the device and 4 saved, reads the names again.
			if (MainActivity.protocolCount < 1) {
				activity.showAlarmToast("Нет ответа");
			} else if (protocols.length != MainActivity.protocolCount) {
				activity.showInitDialog(MainActivity.protocolCount);
			} else {
				Intent intent = new Intent();
				intent.setClass(activity.getApplicationContext(), SettingListActivity_A.class);
				activity.startActivity(intent);
			}
		}
	}
}
