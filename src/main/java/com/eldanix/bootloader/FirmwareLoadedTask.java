/*
 * Shows the firmware-loaded toast; unlike DoneTask, it leaves the progress dialog as it is.
 */
package com.eldanix.bootloader;

//прошивка загружена
class FirmwareLoadedTask implements Runnable {

	final FileexplorerActivity owner;

	FirmwareLoadedTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		owner.showToast("Прошивка загружена");
	}
}
