package com.eldanix.bootloader;

//успешное окончание операции
class modeLabels implements Runnable {

	final FileexplorerActivity owner;

	modeLabels(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		owner.dismissTask.run();
		owner.showToast("Операция выполнена");
	}
}
