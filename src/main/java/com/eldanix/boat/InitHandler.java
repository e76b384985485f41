/*
 * Fetches the controller's protocol names one index at a time. Each 300 ms tick stores the name
 * that arrived and asks for the next one, resends once, or gives up. A full dialog ends the run.
 * It shares responseReady, sending, protocolList and the progress dialog with MainActivity. The
 * dialog's progress is both the count of stored names and the next index to ask for.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Reads the protocol names one per progress step (request 22, index in byte 4) into
 * MainActivity.protocolList, with one resend on a missed reply. When the dialog is full the names
 * are saved and the device settings open.
 */
class InitHandler extends Handler {

	final MainActivity activity;

	InitHandler(MainActivity act) {
		activity = act;
	}

	void request() {
		byte[] b = CommandBuilder.build(22);
		// The progress count is the index of the next name, because it rises by one for each
		// stored name.
		b[4] = (byte) activity.initProgressDialog.getProgress();
		b[b.length - 1] = 0;
		byte zero = 0;
		for (int i = 0; i < b.length - 1; i++) {
			zero += b[i];
		}
		// Negating the wrapped byte sum makes all bytes add to 0 mod 256; e.g. a sum of 55 gives
		// -55, stored as 201, and 55 + 201 = 256.
		b[b.length - 1] = (byte) (-zero);
		activity.broadcastData(b);
		// Every request schedules the next tick 300 ms later through the activity's initHandler,
		// so sending and polling stay paired.
		activity.initHandler.sendEmptyMessageDelayed(0, 300);
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.initProgressDialog.getProgress() < activity.initProgressDialog.getMax()) {
			if (MainActivity.responseReady) {
				// A reply clears the retry mark, so a later single miss still gets its one resend.
				activity.sending = false;
				activity.initProgressDialog.incrementProgressBy(1);
				MainActivity.protocolList.add(activity.readProtocolName());
				// Cleared before the next request so this reply is not read again as the answer to
				// the next index.
				MainActivity.responseReady = false;
				request();
			} else if (activity.sending) {
				// Second miss in a row: the dialog closes, nothing is saved and no screen opens.
				activity.sending = false;
				activity.initProgressDialog.dismiss();
			} else {
				activity.sending = true;
				MainActivity.responseReady = false;
				request();
			}
		} else {
			// Also reached on the first tick when max is 0, which saves an empty list.
			MainActivity.responseReady = false;
			activity.initProgressDialog.dismiss();
			activity.saveProtocolNames(MainActivity.protocolList);
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(), SettingListActivity_A.class);
			activity.startActivity(intent);
		}
	}
}
