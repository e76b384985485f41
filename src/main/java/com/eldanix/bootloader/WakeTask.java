/*
 * The isHeld check keeps repeated runs from acquiring the wake lock again while it is held.
 */
package com.eldanix.bootloader;

//экран не гаснет во время операции
class WakeTask implements Runnable {

	final FileexplorerActivity owner;

	WakeTask(FileexplorerActivity owner) {
		this.owner = owner;
	}

	public void run() {
		if (!owner.wakeLock.isHeld())
			owner.wakeLock.acquire();
	}
}
