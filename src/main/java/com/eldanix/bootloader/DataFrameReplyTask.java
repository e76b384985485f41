/*
 * One step of the block transfer, run after a data frame is sent. Its result decides whether
 * advanceSubBlock continues directly or a status poll comes first.
 */
package com.eldanix.bootloader;

import com.eldanix.boat.MainActivity;

//ожидание ответа МК на кадр данных (128 или 32 байта), затем следующий кадр
class DataFrameReplyTask implements Runnable {

	final FileexplorerActivity owner;

	DataFrameReplyTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		int subBlock = FileexplorerActivity.currentSubBlock;
		// -1 marks a frame still unanswered after one resend.
		if (!FrameExchangeTask.waitReplyOrResend(owner))
			subBlock = -1;
		else if (MainActivity.responseBuffer[5] != 0) {
			//МК занят записью - опрос статуса
			owner.sendStatusRequest(FileexplorerActivity.totalBlocks, FileexplorerActivity.currentBlock, FileexplorerActivity.romData, subBlock);
			// Returns without advancing; sendStatusRequest takes over the next step.
			return;
		}
		owner.advanceSubBlock(FileexplorerActivity.totalBlocks, FileexplorerActivity.currentBlock, FileexplorerActivity.romData, subBlock);
	}
}
