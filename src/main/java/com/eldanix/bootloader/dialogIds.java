package com.eldanix.bootloader;

//ожидание ответа на команду общего сброса, отправленную через sendRestartFrame
class dialogIds extends uiUpdateTask {

	dialogIds(FileexplorerActivity owner) {
		super(owner);
	}
}
