/*
 * Waits for one reply on its own thread. A reply whose byte 5 is 0 posts readyTask; no reply, or
 * any other status, posts errorTask.
 */
package com.eldanix.bootloader;

import com.eldanix.boat.MainActivity;

//ожидание итогового статуса МК
class FinalStatusWaitTask implements Runnable {

	final FileexplorerActivity owner;

	FinalStatusWaitTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		if (FrameExchangeTask.waitReply() && MainActivity.responseBuffer[5] == 0)
			owner.uiHandler.post(owner.readyTask);
		else
			owner.uiHandler.post(owner.errorTask);
	}
}
