package com.eldanix.bootloader;

//шаг хода операции
class paramBases implements Runnable {

	final FileexplorerActivity owner;

	paramBases(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.progressDialog != null)
			owner.progressDialog.incrementProgressBy(1);
	}
}
