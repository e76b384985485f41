package com.eldanix.bootloader;

//прошивка загружена
class lookupTable implements Runnable {

	final FileexplorerActivity owner;

	lookupTable(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		owner.showToast("Прошивка загружена");
	}
}
