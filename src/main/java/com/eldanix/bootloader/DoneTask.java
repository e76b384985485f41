/*
 * Closes the progress dialog through dismissTask, then shows the success toast on the UI thread.
 */
package com.eldanix.bootloader;

//успешное окончание операции
class DoneTask implements Runnable {

	final FileexplorerActivity owner;

	DoneTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		owner.dismissTask.run();
		owner.showToast("Операция выполнена");
	}
}
