/*
 * Adds one to the progress dialog per run, and does nothing when no dialog exists.
 */
package com.eldanix.bootloader;

//шаг хода операции
class ProgressStepTask implements Runnable {

	final FileexplorerActivity owner;

	ProgressStepTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.progressDialog != null)
			owner.progressDialog.incrementProgressBy(1);
	}
}
