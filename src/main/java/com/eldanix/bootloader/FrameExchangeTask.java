/*
 * Holds the send and wait helpers the other bootloader tasks share, and as a task waits for the
 * block-address reply before the data goes out. send keeps each frame in pendingFrame so that
 * waitReplyOrResend can repeat it. The waits sleep, so they must run off the UI thread.
 */
package com.eldanix.bootloader;

import android.content.Intent;

import com.eldanix.boat.MainActivity;

//ожидание ответа МК на кадр адреса блока, затем передача данных блока
class FrameExchangeTask implements Runnable {

	final FileexplorerActivity owner;

	FrameExchangeTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	//отправка кадра с контрольной суммой (сумма всех байтов равна нулю)
	static void send(FileexplorerActivity owner, byte[] frame) {
		int checksum = 0;
		// All bytes but the last are summed as signed values, and the last byte gets the two's
		// complement of the sum. For example, 0x0A and 0xFC sum to 10 + (-4) = 6, so the last byte
		// is -6, or 0xFA, and all three add to 0 modulo 256.
		for (int i = 0; i < frame.length - 1; i++)
			checksum += frame[i];
		frame[frame.length - 1] = (byte) (~checksum + 1);
		// Cleared before broadcasting, so only a reply arriving after this point counts for this
		// frame.
		MainActivity.responseReady = false;
		owner.pendingFrame = frame;
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 100);
		intent.putExtra("broadcast_result", frame);
		owner.sendBroadcast(intent);
	}

	//опрос флага ответа каждые 50 мс, не дольше 2,5 с
	static boolean waitReply() {
		int count = 0;
		do {
			count++;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return false;
			}
		} while (!MainActivity.responseReady && count < 50);
		boolean ready = MainActivity.responseReady;
		MainActivity.responseReady = false;
		return ready;
	}

	//нет ответа - кадр отправляется повторно один раз
	static boolean waitReplyOrResend(FileexplorerActivity owner) {
		if (waitReply())
			return true;
		// Resends the frame from the last send. The checksum is recomputed to the same byte,
		// because the last byte is left out of the sum.
		send(owner, owner.pendingFrame);
		return waitReply();
	}

	public void run() {
		// Sub-block 0 starts the block's data; -1 marks an address frame still unanswered after
		// one resend.
		if (waitReplyOrResend(owner))
			owner.advanceSubBlock(FileexplorerActivity.totalBlocks, FileexplorerActivity.currentBlock, FileexplorerActivity.romData, 0);
		else
			owner.advanceSubBlock(FileexplorerActivity.totalBlocks, FileexplorerActivity.currentBlock, FileexplorerActivity.romData, -1);
	}
}
