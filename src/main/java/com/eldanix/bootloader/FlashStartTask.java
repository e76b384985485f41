/*
 * Starts the flashing sequence. A reply with byte 2 equal to 0xEE leads to advanceBlock at block 0
 * after a 500 ms pause; no reply or another byte passes block -1.
 */
package com.eldanix.bootloader;

import com.eldanix.boat.MainActivity;

//ожидание ответа на команду предподготовки, пауза на переход МК в загрузчик, затем первый блок
class FlashStartTask implements Runnable {

	final FileexplorerActivity owner;

	FlashStartTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		if (FrameExchangeTask.waitReply() && MainActivity.responseBuffer[2] == 0xEE) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupted pause ends the task without calling advanceBlock.
				return;
			}
			owner.advanceBlock(FileexplorerActivity.totalBlocks, 0, FileexplorerActivity.romData);
		} else
			owner.advanceBlock(FileexplorerActivity.totalBlocks, -1, FileexplorerActivity.romData);
	}
}
