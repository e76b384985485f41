package com.eldanix.bootloader;

//сообщение об ошибке
class paramFormats implements Runnable {

	final FileexplorerActivity owner;

	paramFormats(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		owner.showToast("Ошибка! Операция не выполнена");
	}
}
