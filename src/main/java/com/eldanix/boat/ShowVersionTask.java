/*
 * Decodes the version reply in the shared response buffer into the service screen's firmware,
 * version and type fields, then opens the dialog that shows them.
 */
package com.eldanix.boat;

import java.nio.ByteBuffer;

/**
 * Reads the version reply (same layout as the one DeviceMessageHandler checks): the name in bytes
 * 3-14, zero-terminated, the version as a little-endian word in 15-16 and the model in byte 29.
 * Then shows dialog 33.
 */
class ShowVersionTask implements Runnable{
	
	final SettingListActivity_Serv owner;
	
	ShowVersionTask(SettingListActivity_Serv owner){
		this.owner = owner;
	}
	
	static void readVersion(SettingListActivity_Serv owner){
		int len = 0;
		while (len < 12 && MainActivity.responseBuffer[3 + len] != 0) len++;
		ByteBuffer buffer = ByteBuffer.allocate(len);
		// The absolute put leaves the buffer's position at 0, so all len bytes are there to be
		// decoded.
		for (int q = 0; q < len; q++) buffer.put(q, (byte) MainActivity.responseBuffer[3 + q]);
		owner.mkFirmware = owner.decodeWindows1251(buffer);
		// Low byte first: bytes 2 and 1 give 2 + 1 * 256 = 258.
		owner.mkVersion = MainActivity.responseBuffer[15] + MainActivity.responseBuffer[16] * 256;
		String model;
		switch (MainActivity.responseBuffer[29]){
			case 1: model = "810"; break;
			case 2: model = "810(24V)"; break;
			case 3: model = "800"; break;
			case 4: model = "800мото"; break;
			case 5: model = "850 (Лодки)"; break;
			case 6: model = "800 (Гибриды)"; break;
			case 8: model = "881 (Лодки)"; break;
			// An unknown model byte still gives a type string, "MPC---".
			default: model = "---";
		}
		owner.mkType = "MPC" + model;
	}
	
	public void run(){
		readVersion(owner);
		// The fields are filled before the dialog is shown, so it is built from the new values.
		owner.showDialog(33);
	}
	
}
