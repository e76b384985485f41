/*
 * Runs on its own thread because it does network I/O. Every outcome ends inside run: an empty
 * reply returns early, and any exception is only logged.
 */
package com.eldanix.boat;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Once a day (AlertService_upd.isDateValid) fetches the latest software version, a "yyyy-MM-dd"
 * line, from the update address shipped as the string resource url_item, and notifies a new
 * version that this build may still take (isNotExpired).
 */
class UpdateChecker extends Thread {
	final AlertService_upd service;

	UpdateChecker(AlertService_upd service) {
		this.service = service;
	}

	@Override
	public void run() {
		String address = service.getString(R.string.url_item);
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
			// Connecting and each read give up after 10 s by throwing, and the catch below logs
			// the exception.
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
			String newVer = in.readLine();
			in.close();
			c.disconnect();
			// An empty response returns before saveUpdateDate, so no check date is recorded.
			if (newVer == null) {
				return;
			}
			newVer = newVer.trim();
			// The date is saved for every non-empty reply, before the version tests and whatever
			// they return.
			service.saveUpdateDate();
			if (service.isVersionChanged(newVer) && service.isNotExpired(newVer)) {
				service.saveVersion(newVer);
				service.showNotification("Доступна новая версия ПО от " + newVer);
			}
		} catch (Exception e) {
			Log.e("MyLogs", "update check failed", e);
		}
	}
}
