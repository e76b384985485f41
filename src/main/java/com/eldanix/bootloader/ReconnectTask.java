/*
 * Broadcasts task 103 on the common action, the same message AbortTask, RestoreSettingsTask and
 * SaveSettingsTask send when they end.
 */
package com.eldanix.bootloader;

import android.content.Intent;

//после перезапуска МК сервис возвращается к обычному обмену
class ReconnectTask implements Runnable {

	final FileexplorerActivity owner;

	ReconnectTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 103);
		owner.sendBroadcast(intent);
	}
}
