package com.eldanix.boat;

/**
 * Posted after a complete settings read: goes on to the protocol-name check.
 */
class ProtocolCheckRunnable implements Runnable {

	MainActivity activity;

	ProtocolCheckRunnable(MainActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		activity.showCheckDialog();
	}
}
