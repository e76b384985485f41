/*
 * Posted to uiHandler by the wait tasks. It runs dismissTask inline, shows the no-reply toast,
 * then broadcasts task 103 on the common action.
 */
package com.eldanix.bootloader;

import android.content.Intent;

//МК не ответил: окно закрывается, сервис возвращается в обычный режим
class AbortTask implements Runnable {

	final FileexplorerActivity owner;

	AbortTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		owner.dismissTask.run();
		owner.showToast("Нет ответа от МК");
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 103);
		owner.sendBroadcast(intent);
	}
}
