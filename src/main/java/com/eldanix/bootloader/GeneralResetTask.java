/*
 * Runs off the UI thread. A matching reply posts stepTask and then readyTask, which the handler
 * runs in that order; anything else posts abortTask.
 */
package com.eldanix.bootloader;

import com.eldanix.boat.MainActivity;

//ожидание ответа на команду общего сброса (байт 2 = 2)
class GeneralResetTask implements Runnable {

	final FileexplorerActivity owner;

	GeneralResetTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		if (FrameExchangeTask.waitReply() && MainActivity.responseBuffer[2] == 2) {
			owner.uiHandler.post(owner.stepTask);
			owner.uiHandler.post(owner.readyTask);
		} else
			owner.uiHandler.post(owner.abortTask);
	}
}
