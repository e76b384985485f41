package com.eldanix.bootloader;

//закрытие окна хода операции
class updateReceiver implements Runnable {

	final FileexplorerActivity owner;

	updateReceiver(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.progressDialog != null && owner.progressDialog.isShowing())
			owner.progressDialog.dismiss();
	}
}
