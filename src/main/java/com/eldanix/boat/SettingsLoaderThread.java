/*
 * Loads the settings tables needed by the trip screen over the shared request/reply buffer, one
 * request at a time. The trip screen's own polling is stopped first, so it sends nothing while
 * these replies are expected.
 */
package com.eldanix.boat;

/**
 * Reads the settings tables that the trip settings screen shows (the first eight of
 * MainActivity.commandCodes) into MainActivity.packetTable, one step of the progress dialog
 * each, then posts openSettingsTask. The trip polling stops meanwhile, so that its replies are not taken
 * for these; onResume starts it again. Without a reply within 2 s the dialog closes and nothing
 * is opened.
 */
class SettingsLoaderThread implements Runnable {

	final Trip_multiscreen_nogaz activity;

	SettingsLoaderThread(Trip_multiscreen_nogaz activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.periodicHandler.removeCallbacks(activity.periodicTask);
		activity.updateHandler.removeCallbacks(activity.updateTask);
		// Each request waits at most 40 × 50 ms = 2 s. The flag is cleared before sending, so a
		// reply left over from an earlier request is not taken for this one.
		for (int iter = 0; iter < 8; iter++) {
			MainActivity.responseReady = false;
			activity.sendCommand(CommandBuilder.build(MainActivity.commandCodes[iter]));
			int time = 0;
			do {
				time++;
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					// An interrupt ends the load without closing the dialog or opening settings.
					return;
				}
			} while (!MainActivity.responseReady && time < 40);
			if (!MainActivity.responseReady) {
				activity.progressDialog.dismiss();
				return;
			}
			MainActivity.responseReady = false;
			// responseBuffer[0] holds the frame length, and the copy is bounded by both arrays;
			// for example, a 120-byte frame into a 100-slot table copies 100 entries.
			int len = Math.min(MainActivity.responseBuffer[0],
					Math.min(MainActivity.responseBuffer.length, MainActivity.packetTable[iter].length));
			for (int j = 0; j < len; j++) {
				MainActivity.packetTable[iter][j] = MainActivity.responseBuffer[j];
			}
			activity.progressDialog.incrementProgressBy(1);
		}
		activity.progressDialog.dismiss();
		activity.uiHandler.post(activity.openSettingsTask);
	}
}
