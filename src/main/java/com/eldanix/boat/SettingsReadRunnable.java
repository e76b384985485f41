/*
 * Runs on a worker thread and talks to the device through MainActivity's shared responseReady flag
 * and responseBuffer. Both outcomes are handed back through activity.handler, so the follow-up
 * work runs on the handler's thread.
 */
package com.eldanix.boat;

/**
 * Sends the nine settings requests (commandCodes) in turn and copies each reply into packetTable.
 * Posts protocolCheckRunnable when all replied, noReplyRunnable after 2 s without a reply.
 */
class SettingsReadRunnable implements Runnable {

	final MainActivity activity;

	SettingsReadRunnable(MainActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		for (int iter = 0; iter < MainActivity.commandCodes.length; iter++) {
			MainActivity.responseReady = false;
			activity.broadcastData(CommandBuilder.build(MainActivity.commandCodes[iter]));
			// The reply is polled every 50 ms, up to 40 times, which is about 2 s per request.
			int time = 0;
			do {
				time++;
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			} while (!MainActivity.responseReady && time < 40);
			if (!MainActivity.responseReady) {
				activity.handler.post(activity.noReplyRunnable);
				return;
			}
			MainActivity.responseReady = false;
			// The copy length is the frame length from responseBuffer[0], capped by the size of
			// the target table.
			int len = Math.min(MainActivity.responseBuffer[0], MainActivity.packetTable[iter].length);
			for (int j = 0; j < len; j++) {
				MainActivity.packetTable[iter][j] = MainActivity.responseBuffer[j];
			}
		}
		activity.handler.post(activity.protocolCheckRunnable);
	}
}
