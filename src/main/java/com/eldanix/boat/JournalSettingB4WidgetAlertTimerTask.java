/*
 * A timer task that starts AlertService_bind each time it runs, building the intent from the
 * application context of its Journal_setting_B4_widget activity.
 */
package com.eldanix.boat;

import android.content.Intent;

import java.util.TimerTask;

class JournalSettingB4WidgetAlertTimerTask extends TimerTask {
	final Journal_setting_B4_widget activity;

	JournalSettingB4WidgetAlertTimerTask(Journal_setting_B4_widget activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(
				activity.getApplicationContext(), AlertService_bind.class);
		activity.startService(intent);
	}

}
