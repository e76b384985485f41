/*
 * A long-running background service that owns the Bluetooth link. onCreate loads the settings,
 * registers the accelerometer and broadcast receivers, opens the link and starts the 250 ms poll
 * clock, and onDestroy undoes each of these. Most state is static, so the receiver, poll runnable,
 * send task, message handler and activities can read it without a reference. Instance fields hold
 * data for this service only, such as warning timers and indicator states. Activities reach the
 * service only through broadcasts, and it sends broadcasts back, such as task 673.
 */
package com.eldanix.boat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

/*
 * Фоновая служба: связь с контроллером по Bluetooth, опрос, пересылка кадров, предупреждения
 */
public class AlertService_bind extends Service {

	// received frames and the tables the request chain fills (DeviceMessageHandler)
	public static int[] receiveBuffer = new int[256];
	public static int[] statusData = new int[256];
	public static int[] counterData = new int[256];
	public static int[] tableBlock = new int[840];
	public static int[] tableParams = new int[4];
	public static int[] extendedHeader = new int[12];
	public static int[] extendedTable = new int[642];
	public static int[] parameterWords = new int[32];
	/** [level 0-6][channel][sample] */
	public static int[][][] historyData = new int[7][256][Graf_multiscreen.SAMPLES];
	public static Calendar historyCalendar;
	public static Date historyTime;

	// warnings: 36 slots
	public static boolean[] warningRaised = new boolean[36];
	/**
	 * warningEnabled[i] is true exactly when warningSettings[i] is non-zero; loadWarningSettings
	 * keeps the two in step.
	 */
	public static boolean[] warningEnabled = new boolean[36];
	/** 0 none, 1 melody, 2 clip, 3 speech (Warning_one soundType) */
	public static int[] warningSounds = new int[36];
	/** "Warn_intervals" code per slot: 0 off, 1 once, 2-9 repeat period */
	public static int[] warningSettings = new int[36];
	/**
	 * Indexed by the warningSettings code: codes 0 and 1 give 0, which means no repeat, and code 4
	 * repeats every 30 s.
	 */
	static final int[] repeatSeconds = {0, 0, 10, 20, 30, 60, 120, 300, 600, 1200};

	public static boolean unitActive, rpmAlertEnabled, warningShowing, specialWarningRaised,
			warning19Active, warning20Active, parsePending, awaitingReply, awaitingSecondReply,
			waiting, started, cancelled;
	/** linkMode 0 polling, 1 an activity talks to the controller (replies as task 2), 2 pass-through (task 10) */
	public static int requestStage, singleRequest, versionState, linkMode, logLevel, dataLogLevel,
			warningTimeout, bindState, protocolNumber, standbyNoticeFlag, level1Counter,
			level2Counter, level3Counter, level5Counter, level6Counter, primaryPending,
			secondaryPending, primaryReadCount, primaryWriteCount, secondaryReadCount,
			secondaryWriteCount, responseTime, maxResponseTime, lastRequestCode,
			lastRequestSubCode, kOffset, dOffset;
	public static long lastWriteTime, lastReadTime;
	/**
	 * connect() returns without connecting while the address still equals this default.
	 */
	public static String deviceAddress = "00:00:00:00:00:00";

	long[] leadingCounters = new long[8], middleCounters = new long[8],
			trailingCounters = new long[8], extraCounters = new long[8];
	boolean[] warningPending = new boolean[36];
	int[][] warningValues = new int[36][8];
	String[] warningNames = new String[36];
	String[] protocolNames = new String[256];
	boolean specialWarningPending, sessionActive, sessionStarted, sessionStopped, firstPacket,
			powerState, pendingOn, pendingOff, protocolDetecting, alarm16Active, alarm17Active;
	/** tilt in degrees from AlertServiceSensorListener: x in portrait, y in landscape, z for trim */
	int portraitK, landscapeK, dBase;
	float[] smoothedAcceleration = new float[3];
	int[] responseTimes = new int[10];
	String deviceName;
	Handler parseHandler, warningHandler, protocolHandler;
	/**
	 * There is one send task per service; the receiver queues frames on it and posts it.
	 */
	AlertServiceBindSendTask pendingTask = new AlertServiceBindSendTask(this);

	// own state
	Handler handler;
	BluetoothConnectionManager manager;
	AlertServiceSensorListener sensorListener;
	AlertServiceBindReceiver receiver;
	AlertServiceBindPollRunnable pollRunnable;
	/**
	 * Seconds since slot i last had its repeat period restarted; onSecond counts it up only while
	 * the slot is raised.
	 */
	int[] repeatTimers = new int[36];
	/**
	 * Slots 0-3 are set by the primary to quaternary methods below, slot 4 by setStateIndicator
	 * and slot 5 by setModeIndicator.
	 */
	int[] indicators = new int[6];
	boolean stopping;
	String statusText = "";

	@Override
	public IBinder onBind(Intent intent) {
		// The service is started, not bound; returning null means no client can bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created in onCreate on the main thread, so every runnable posted to it, including the
		// poll clock and the send task, runs there.
		handler = new Handler();
		parseHandler = new AlertServiceBindParseHandler();
		warningHandler = new Handler();
		protocolHandler = new Handler();
		SharedPreferences protocols = getSharedPreferences("Protocols", MODE_PRIVATE);
		for (int i = 0; i < protocolNames.length; i++) {
			// Default names count from 0 while the keys count from 1, so slot 0 reads
			// "protocol_name1".
			protocolNames[i] = protocols.getString("protocol_name" + (i + 1), "№" + i);
		}
		for (int i = 0; i < warningNames.length; i++) {
			// Slots beyond the journal's list of names get an empty name instead of an index
			// error.
			warningNames[i] = i < JournalListActivity_B3.warningNames.length ? JournalListActivity_B3.warningNames[i] : "";
		}
		deviceAddress = getSharedPreferences("bt_file", MODE_PRIVATE).getString("BT_MAC", "00:00:00:00:00:00");
		SharedPreferences corr = getSharedPreferences("acceler_corr", MODE_PRIVATE);
		kOffset = corr.getInt("corr_k", 0);
		dOffset = corr.getInt("corr_d", 0);
		dataLogLevel = getSharedPreferences("Log_data_params", MODE_PRIVATE).getInt("enable_Data_to_file", 0);
		loadWarningSettings();
		standbyNoticeFlag = 1;
		linkMode = 0;
		// These flags are static and may still hold values from an earlier instance of the service
		// in the same process, so they are cleared before polling starts.
		started = waiting = awaitingReply = awaitingSecondReply = false;

		SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// On a device without an accelerometer the service runs with no sensorListener, and
		// onDestroy checks for null.
		if (acc != null) {
			sensorListener = new AlertServiceSensorListener(this);
			sm.registerListener(sensorListener, acc, SensorManager.SENSOR_DELAY_NORMAL);
		}

		receiver = new AlertServiceBindReceiver(this);
		IntentFilter filter = new IntentFilter("com.magictronics");
		// From API 33 a runtime receiver must declare whether it is exported; NOT_EXPORTED keeps
		// out other apps' broadcasts.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}

		showStatus("Режим ожидания", 0, 0);
		// manager has to exist before connect(), which uses it.
		manager = new BluetoothConnectionManager(this, new DeviceMessageHandler(this));
		connect();
		startService(new Intent(this, AlertService_upd.class));
		pollRunnable = new AlertServiceBindPollRunnable(this);
		// The first poll run comes one PERIOD later; after that the runnable reschedules itself.
		handler.postDelayed(pollRunnable, AlertServiceBindPollRunnable.PERIOD);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// stopping is set first, so a poll run already queued returns without reposting and
		// connect() will not reopen the link.
		stopping = true;
		handler.removeCallbacks(pollRunnable);
		unregisterReceiver(receiver);
		if (sensorListener != null) {
			((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorListener);
		}
		manager.stop();
		stopForeground(true);
		super.onDestroy();
	}

	/** Opens the link to the stored adapter, if one is stored and Bluetooth is on. */
	void connect() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Returns quietly when Bluetooth is missing or off or no valid address is stored; while
		// the state stays 0 the poll runnable tries again every 3 s.
		if (stopping || adapter == null || !adapter.isEnabled()
				|| deviceAddress.equals("00:00:00:00:00:00")
				|| !BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
			return;
		}
		manager.connect(adapter.getRemoteDevice(deviceAddress));
	}

	/** Warning enables and repeat codes from "Warn_intervals", sounds from "Warn_sound". */
	void loadWarningSettings() {
		SharedPreferences intervals = getSharedPreferences("Warn_intervals", MODE_PRIVATE);
		SharedPreferences sounds = getSharedPreferences("Warn_sound", MODE_PRIVATE);
		for (int i = 0; i < 36; i++) {
			// A missing key defaults to 1: the warning is enabled, shown once, with sound 1.
			warningSettings[i] = intervals.getInt("Warn_item" + i, 1);
			warningEnabled[i] = warningSettings[i] != 0;
			warningSounds[i] = sounds.getInt("Warn_item" + i, 1);
		}
	}

	void postTask(Runnable task) {
		if (task != null) {
			handler.post(task);
		}
	}

	/** Restarts the repeat period of slot i. */
	void resetWarning(int i) {
		repeatTimers[i] = 0;
	}

	/** Once a second: warning display timeout and repeat periods. */
	void onSecond() {
		// Counts warningTimeout down once a second; only the step that reaches 0 clears
		// warningShowing, so a timeout of 0 leaves that flag unchanged.
		if (warningTimeout > 0 && --warningTimeout == 0) {
			warningShowing = false;
		}
		for (int i = 0; i < 36; i++) {
			// Codes outside 0-9 are clamped before indexing, so a stored 12 acts as 9 and -1 acts
			// as 0.
			int period = repeatSeconds[Math.min(Math.max(warningSettings[i], 0), 9)];
			// A raised slot that has a repeat period is lowered after that many seconds so it can
			// be raised again; codes 0 and 1 leave it raised.
			if (warningRaised[i] && period > 0 && ++repeatTimers[i] >= period) {
				repeatTimers[i] = 0;
				warningRaised[i] = false;
			}
		}
	}

	/** Log entry of a warning as it is raised. */
	void notifyWarning(int n) {
		// Entries are written only while logLevel, set by broadcast task 13, is positive.
		if (logLevel > 0) {
			DataLogger.writeLog("log_warnings", "warning", "" + n);
		}
	}

	/** Slot 19 "Пора проходить ТО": the service date saved in "TO_date" (B9, B9S) has come. */
	boolean readWarning19State() {
		SharedPreferences date = getSharedPreferences("TO_date", 0);
		// Without "Year_item" no date was saved, and the warning stays off.
		if (!date.contains("Year_item")) return false;
		Calendar due = Calendar.getInstance();
		// Month_item goes straight to Calendar.set, whose months count from 0; hour, minute and
		// second are set to midnight.
		due.set(date.getInt("Year_item", 0), date.getInt("Month_item", 0), date.getInt("Day_item", 1), 0, 0, 0);
		// True from midnight of the due day onwards, including every later day.
		return !Calendar.getInstance().before(due);
	}

	void showAlert(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}

	void showMessage(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	/** Foreground notification with the link state; notice 1 also shows the text once. */
	void showStatus(String text, int connected, int notice) {
		statusText = text;
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			// Channels exist from API 26; creating one again with the same id is allowed, so every
			// status update can make this call.
			nm.createNotificationChannel(new NotificationChannel("link", "Связь", NotificationManager.IMPORTANCE_LOW));
		}
		NotificationCompat.Builder b = new NotificationCompat.Builder(this, "link")
				.setSmallIcon(R.drawable.logo_bad)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(text)
				.setOngoing(true);
		// Reposting with the same id 1 replaces the last status instead of adding another
		// notification.
		startForeground(1, b.build());
		if (notice == 1) {
			showMessage(text);
		}
	}

	void setPrimaryState(int s) { indicators[0] = s; }
	void setSecondaryState(int s) { indicators[1] = s; }
	void setTertiaryState(int s) { indicators[2] = s; }
	void setQuaternaryState(int s) { indicators[3] = s; }
	void clearPrimaryIndicators() { indicators[0] = 0; }
	void clearSecondaryIndicators() { indicators[1] = 0; }
	void clearTertiaryIndicators() { indicators[2] = 0; }
	void clearQuaternaryIndicators() { indicators[3] = 0; }
	/**
	 * A primaryPending above 2 gives state 1 and anything else gives 3, so 3 pending shows 1 and 2
	 * pending shows 3.
	 */
	void updatePrimaryStatus() { indicators[0] = primaryPending > 2 ? 1 : 3; }
	void updateSecondaryStatus() { indicators[1] = secondaryPending > 2 ? 1 : 3; }
	void updateTertiaryStatus() { indicators[2] = versionState == 0 ? 3 : 1; }
	void updateQuaternaryStatus() { indicators[3] = sessionActive ? 3 : 2; }
	/**
	 * Both the state indicator and the mode indicator also switch the colour schema, so their
	 * values double as schema numbers.
	 */
	void setStateIndicator(int s) { indicators[4] = s; switchSchema(s); }
	void setModeIndicator(int s) { indicators[5] = s; switchSchema(s); }

	/** Colour-switch modes 2/3 (fuel type, marker lights): MainActivity applies schema s (task 673). */
	void switchSchema(int s) {
		// Broadcasts only when s differs from ColorPickerActivity.currentSchema, so sending the
		// same value again does nothing.
		if (s != ColorPickerActivity.currentSchema) {
			Intent intent = new Intent("com.magictronics");
			intent.putExtra("broadcast_task", 673);
			intent.putExtra("broadcast_result", s);
			sendBroadcast(intent);
		}
	}

	void onConnectionLost() {
		Log.d("MyLogs", "link lost");
	}

	/** Drops what waited on the lost link; the poll runnable reconnects. */
	void afterConnectionLost() {
		// Returning linkMode to 0 and clearing every reply flag lets polling restart cleanly on
		// the next connection; requestStage is kept.
		linkMode = 0;
		started = waiting = awaitingReply = awaitingSecondReply = false;
	}

	void onCountersLoaded() {
		Log.d("MyLogs", "counters loaded");
	}

	void onTableLoaded() {
		Log.d("MyLogs", "table loaded");
	}

	void onExtendedTableLoaded() {
		Log.d("MyLogs", "extended table loaded");
	}

	void onParametersLoaded() {
		Log.d("MyLogs", "parameters loaded");
	}
}
