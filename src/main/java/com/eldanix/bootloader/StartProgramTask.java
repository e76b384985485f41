/*
 * Waits off the UI thread for a reply whose byte 2 is 0xEE, then calls runHandshake on this same
 * thread; no reply or another byte posts abortTask.
 */
package com.eldanix.bootloader;

import com.eldanix.boat.MainActivity;

//после finishFlash: МК в загрузчике - проверка связи и запуск программы МК
class StartProgramTask implements Runnable {

	final FileexplorerActivity owner;

	StartProgramTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		if (FrameExchangeTask.waitReply() && MainActivity.responseBuffer[2] == 0xEE)
			owner.runHandshake();
		else
			owner.uiHandler.post(owner.abortTask);
	}
}
