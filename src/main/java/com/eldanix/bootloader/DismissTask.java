/*
 * Also called inline by other tasks; it does nothing when no progress dialog exists or is showing.
 */
package com.eldanix.bootloader;

//закрытие окна хода операции
class DismissTask implements Runnable {

	final FileexplorerActivity owner;

	DismissTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.progressDialog != null && owner.progressDialog.isShowing())
			owner.progressDialog.dismiss();
	}
}
