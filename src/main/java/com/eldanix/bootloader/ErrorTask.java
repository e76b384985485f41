/*
 * Shows the failure toast only; unlike DoneTask, it does not dismiss the progress dialog.
 */
package com.eldanix.bootloader;

//сообщение об ошибке
class ErrorTask implements Runnable {

	final FileexplorerActivity owner;

	ErrorTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		owner.showToast("Ошибка! Операция не выполнена");
	}
}
