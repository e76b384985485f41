/*
 * Runs an update check each time the service is started, but only once the stored next-check date
 * has been reached; the check is done by an UpdateChecker given this service. The other methods
 * keep two small preference stores: "check_date" holds the next date a check is allowed and
 * "check_ver" the last saved version string. isNotExpired compares a version's date with a fixed
 * cutoff. showNotification posts text as a notification, through a channel on Android 8.0 and
 * later.
 */
package com.eldanix.boat;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

public class AlertService_upd extends Service {

	// Выполнение проверки обновлений
	void startUpdateCheck() {

		if (isDateValid()) {
			UpdateChecker updCheker;
			// notificationManager is assigned only here and only when the date check passes;
			// otherwise the field stays null.
			notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			updCheker = new UpdateChecker(this);
			updCheker.start();
		}
	}

	@SuppressLint("NewApi")
	public void showNotification(String textMsg) {

		if (Build.VERSION.SDK_INT >= 26) { // 8.0
			NotificationManager notif = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			String name = "Update status";
			String description = "Обновления ПО";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			// From 8.0 a notification must name a channel; creating "default" again on each call
			// does not add a duplicate channel.
			NotificationChannel mChannel = new NotificationChannel("default",
					name, importance);
			mChannel.setDescription(description);
			mChannel.enableVibration(true);
			mChannel.enableLights(true);
			notif.createNotificationChannel(mChannel);

			Notification.Builder mNotify = new Notification.Builder(this,
					"default");
			mNotify.setSmallIcon(R.drawable.logo_bad);
			mNotify.setContentTitle("Marine");
			mNotify.setAutoCancel(true);
			mNotify.setContentText(textMsg);

			// The fixed id 3 makes each new notification replace the previous one instead of
			// stacking.
			notif.notify(3, mNotify.build());
		} else {

			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					this);
			builder.setSmallIcon(R.drawable.logo_bad);
			builder.setContentTitle("Marine");
			builder.setAutoCancel(true);
			builder.setContentText(textMsg);

			Notification notification = builder.build();
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(3, notification);
		}
	}

	public boolean isDateValid() {
		final Calendar c = Calendar.getInstance();
		int currentDayOfMonth;
		int currentMonth;
		int currentYear;
		currentDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		currentMonth = c.get(Calendar.MONTH);
		currentYear = c.get(Calendar.YEAR);

		SharedPreferences settings2;
		settings2 = getSharedPreferences("check_date",
				MainActivity.MODE_PRIVATE);
		int stored;
		stored = settings2.getInt("Year_item", -1);
		// With nothing saved, the fallback year, month and day lie in the past, so a first check
		// is allowed.
		if (stored == -1)
			stored = 2014;
		// Compares year, then month, then day, and returns true when the stored date is today or
		// earlier: with the same year and month, stored day 10 against today's day 9 gives false,
		// and against day 10 gives true.
		if (stored > currentYear)
			return false;
		if (stored < currentYear)
			return true;
		stored = settings2.getInt("Month_item", -1);
		if (stored == -1)
			stored = 0;
		if (stored > currentMonth)
			return false;
		if (stored < currentMonth)
			return true;
		stored = settings2.getInt("Day_item", -1);
		if (stored == -1)
			stored = 1;
		if (stored > currentDayOfMonth)
			return false;
		return true;
	}

	public boolean isVersionChanged(String newVer) {
		SharedPreferences settings2;
		settings2 = getSharedPreferences("check_ver",
				MainActivity.MODE_PRIVATE);
		String currentVer = settings2.getString("ver_item", "2014-11-06");
		// newVer must not be null; with no saved version the fallback string counts as current, so
		// any other value reports a change.
		if (!newVer.equals(currentVer)) {
			return true;
		} else {
			return false;
		}
	}

	void saveUpdateDate() {
		final Calendar c = Calendar.getInstance();
		// Storing tomorrow's date makes isDateValid return false for the rest of today; Calendar
		// handles the roll-over, so on a month's last day it stores day 1 of the next month, and
		// in December month 0 of the next year.
		c.add(Calendar.DAY_OF_MONTH, 1);
		int currentDayOfMonth;
		int currentMonth;
		int currentYear;
		currentDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		currentMonth = c.get(Calendar.MONTH); // 0-11
		currentYear = c.get(Calendar.YEAR);
		SharedPreferences.Editor ed;
		SharedPreferences settings3 = getSharedPreferences(
				"check_date", MainActivity.MODE_PRIVATE);
		ed = settings3.edit();
		ed.putInt("Year_item", currentYear);
		ed.putInt("Month_item", currentMonth);
		ed.putInt("Day_item", currentDayOfMonth);
		ed.commit();
	}

	void saveVersion(String newVer) {
		SharedPreferences.Editor ed;
		SharedPreferences settings3 = getSharedPreferences(
				"check_ver", MainActivity.MODE_PRIVATE);
		ed = settings3.edit();
		ed.putString("ver_item", newVer);
		ed.commit();
	}

	// ----------------------------------------------------------------------

	public boolean isNotExpired(String newVer) {
		// newVer must be in yyyy-MM-dd form (characters 0-3 year, 5-6 month, 8-9 day); a shorter
		// string throws StringIndexOutOfBoundsException and non-digits throw
		// NumberFormatException. Months here run 1 to 12, unlike the Calendar months stored
		// elsewhere.
		int dayNew = Integer.parseInt(newVer.substring(8, 10));
		int monthNew = Integer.parseInt(newVer.substring(5, 7));
		int yearNew = Integer.parseInt(newVer.substring(0, 4));

		String paramVidPost = "26.08.2026";

		// The cutoff is read as dd.MM.yyyy; the result is true when the version date falls on or
		// before it.
		int dayCurr = Integer.parseInt(paramVidPost.substring(0, 2));
		int monthCurr = Integer.parseInt(paramVidPost.substring(3, 5));
		int yearCurr = Integer.parseInt(paramVidPost.substring(6, 10));

		if (yearNew > yearCurr)
			return false;
		if (yearNew < yearCurr)
			return true;
		if (monthNew > monthCurr)
			return false;
		if (monthNew < monthCurr)
			return true;
		if (dayNew > dayCurr)
			return false;

		return true;

	}

	// ----------------------------------------------------------------------

	// NotificationManager
	NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent arg0) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startUpdateCheck();
		return super.onStartCommand(intent, flags, startId);
	}

}
