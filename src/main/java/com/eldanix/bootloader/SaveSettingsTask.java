/*
 * Reads the pages one query at a time on a background thread, then writes them all to one file
 * under basePath. Task 103, dismissTask and the result are sent whether or not the write
 * succeeded.
 */
package com.eldanix.bootloader;

import android.content.Intent;

import com.eldanix.boat.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

//сохранение настроек МК: чтение 128 страниц по 32 байта в pageTable и запись mult_settings.sav
class SaveSettingsTask implements Runnable {

	final FileexplorerActivity owner;

	SaveSettingsTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		// cmdQuery itself is reused rather than copied, so each page overwrites address bytes 5 to
		// 8 before send sets the checksum.
		byte[] cmd = FileexplorerActivity.cmdQuery;
		for (int page = 0; page < FileexplorerActivity.pageTable.length; page++) {
			// With pageSize 32, page 3 is read from startOffset + 96.
			int address = owner.startOffset + page * owner.pageSize;
			for (int i = 0; i < 4; i++)
				cmd[5 + i] = (byte) (address >> (8 * i));
			FrameExchangeTask.send(owner, cmd);
			if (!FrameExchangeTask.waitReplyOrResend(owner)) {
				owner.uiHandler.post(owner.abortTask);
				// An unanswered page aborts before any file is written and before task 103 is
				// sent.
				return;
			}
			// Reply data starts at byte 6 of responseBuffer.
			for (int i = 0; i < owner.pageSize; i++)
				FileexplorerActivity.pageTable[page][i] = (byte) MainActivity.responseBuffer[6 + i];
			owner.uiHandler.post(owner.stepTask);
		}
		Runnable result = owner.readyTask;
		try {
			FileOutputStream out = new FileOutputStream(new File(owner.basePath + "/" + "mult_settings.sav"));
			for (byte[] page : FileexplorerActivity.pageTable)
				out.write(page);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed write still sends task 103 and dismisses the dialog, but reports errorTask
			// instead of readyTask.
			result = owner.errorTask;
		}
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 103);
		owner.sendBroadcast(intent);
		owner.uiHandler.post(owner.dismissTask);
		owner.uiHandler.post(result);
	}
}
