/*
 * Runs the whole restore on one background thread, sending and awaiting each frame in turn and
 * reaching the UI only through uiHandler posts. Any frame still unanswered after one resend posts
 * abortTask and stops the transfer.
 */
package com.eldanix.bootloader;

import android.content.Intent;

import com.eldanix.boat.MainActivity;

//восстановление настроек МК: после перехода в загрузчик запись 4096 байт ramBuffer
//двумя половинами по 2048 байт (кадр адреса и 64 кадра по 32 байта), затем выход из загрузчика
class RestoreSettingsTask implements Runnable {

	final FileexplorerActivity owner;

	RestoreSettingsTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		if (!FrameExchangeTask.waitReply() || MainActivity.responseBuffer[2] != 0xEE) {
			owner.uiHandler.post(owner.abortTask);
			return;
		}
		for (int half = 0; half < 2; half++) {
			// With startOffset S and halfSectorSize H, the halves start at S and S + H; the same
			// address also indexes ramBuffer below.
			int address = owner.startOffset + half * owner.halfSectorSize;
			byte[] addressCmd = new byte[10];
			addressCmd[0] = (byte) addressCmd.length;
			addressCmd[1] = (byte) 0xFC;
			addressCmd[2] = 0x01;
			addressCmd[4] = 0x14;
			// The address goes out low byte first in bytes 5 to 8, so 0x00012345 becomes 45 23 01
			// 00.
			for (int i = 0; i < 4; i++)
				addressCmd[5 + i] = (byte) (address >> (8 * i));
			FrameExchangeTask.send(owner, addressCmd);
			if (!FrameExchangeTask.waitReplyOrResend(owner)) {
				owner.uiHandler.post(owner.abortTask);
				return;
			}
			for (int page = 0; page < owner.pageLimit; page++) {
				// pageSize data bytes plus 7: the length, two header bytes, byte 3 left at 0, the
				// command byte, the page number and the checksum byte.
				byte[] cmd = new byte[owner.pageSize + 7];
				cmd[0] = (byte) cmd.length;
				cmd[1] = (byte) 0xFC;
				cmd[2] = 0x01;
				cmd[4] = 0x0A;
				cmd[5] = (byte) page;
				// Page p of this half copies ramBuffer[address + p * pageSize + i], with each int
				// value cut to its low byte.
				for (int i = 0; i < owner.pageSize; i++)
					cmd[6 + i] = (byte) FileexplorerActivity.ramBuffer[address + page * owner.pageSize + i];
				FrameExchangeTask.send(owner, cmd);
				if (!FrameExchangeTask.waitReplyOrResend(owner)) {
					owner.uiHandler.post(owner.abortTask);
					return;
				}
			}
			// One progress step per half, so the dialog advances twice in all.
			owner.uiHandler.post(owner.stepTask);
		}
		FrameExchangeTask.send(owner, FileexplorerActivity.cmdEnd);
		// The reply to cmdEnd is awaited but not checked; task 103 and readyTask follow either
		// way.
		FrameExchangeTask.waitReply();
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 103);
		owner.sendBroadcast(intent);
		owner.uiHandler.post(owner.readyTask);
	}
}
