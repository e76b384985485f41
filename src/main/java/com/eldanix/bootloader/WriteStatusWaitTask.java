/*
 * Waits once without a resend, unlike DataFrameReplyTask. A reply whose byte 5 is 0 passes the
 * saved sub-block on to advanceSubBlock; anything else passes -1.
 */
package com.eldanix.bootloader;

import com.eldanix.boat.MainActivity;

//ожидание статуса МК во время записи: готов - следующий кадр, иначе ошибка
class WriteStatusWaitTask implements Runnable {

	final FileexplorerActivity owner;

	WriteStatusWaitTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		int subBlock = FileexplorerActivity.currentSubBlock;
		if (!FrameExchangeTask.waitReply() || MainActivity.responseBuffer[5] != 0)
			subBlock = -1;
		owner.advanceSubBlock(FileexplorerActivity.totalBlocks, FileexplorerActivity.currentBlock, FileexplorerActivity.romData, subBlock);
	}
}
