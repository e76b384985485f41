/*
 * Only delegates to owner.sendStatusFinal, on whatever thread runs it.
 */
package com.eldanix.bootloader;

//проверка итогового статуса МК
class VerifyTask implements Runnable {

	final FileexplorerActivity owner;

	VerifyTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		owner.sendStatusFinal();
	}
}
