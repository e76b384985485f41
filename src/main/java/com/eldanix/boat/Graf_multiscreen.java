/*
 * Shows graphs in a four-page pager of chart pairs, with a menu icon floating in the window and
 * two receivers. Chart parameter indices are kept per page in chartSensors and saved in the
 * activity's preferences, while the current page goes to "multiscreens". showHistory fills
 * primaryData and secondaryData through readHistory and then runs the two chart updaters; it is
 * called on create, on a page change and after a new parameter is picked. The static arrays
 * outlive the activity, so onDestroy clears the chart references.
 */
package com.eldanix.boat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * Graphs: pages of two line charts, each showing the last 120 samples of one parameter. A
 * parameter at status byte 56 or above (and roll and trim) takes the raw values the service keeps
 * in AlertService_bind.historyData during a session (level 0, one a status frame); one below 56
 * has no history there and takes the value of each status frame as it comes, starting empty on a
 * page change or a new pick. On each task 330 the samples are read here and drawn, and
 * SensorParameter converts them for drawing.
 */
public class Graf_multiscreen extends FragmentActivity {

	static final int PAGES = 4;
	static final int SAMPLES = 120;

	/** First index is the chart on a page, second is the page. */
	static LineChartView[][] charts = new LineChartView[2][PAGES];
	static int currentFragment = 0;
	/** Two parameter indices a page: chart 0 of page p shows chartSensors[p*2]. */
	static int[] chartSensors = new int[PAGES * 2];
	/**
	 * One converter per parameter index, filled in onCreate; readHistory and the chart titles
	 * index it by parameter.
	 */
	static SensorParameter[] chartSources = new SensorParameter[SensorParam.paramNamesFull.length];
	/** Raw samples of chart 0 and chart 1 of the current page, oldest first. */
	static int[] primaryData = new int[SAMPLES];
	static int[] secondaryData = new int[SAMPLES];

	int mode = 0;
	ViewPager pager;
	ImageView menuIcon;
	WindowManager windowManager;
	Runnable firstUpdater = new FirstChartUpdater(this);
	Runnable secondUpdater = new SecondChartUpdater(this);
	/**
	 * Both receivers are registered in onCreate and unregistered in onDestroy.
	 */
	TaskReceiver receiver = new TaskReceiver(this);
	GrafShutdownReceiver shutdownReceiver = new GrafShutdownReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip);
		for (int i = 0; i < chartSources.length; i++) {
			chartSources[i] = new SensorParameter(this, i);
		}
		SharedPreferences saved = getPreferences(MODE_PRIVATE);
		for (int i = 0; i < chartSensors.length; i++) {
			// The default is the slot index itself, so with nothing saved page p shows parameters
			// 2p and 2p + 1.
			chartSensors[i] = saved.getInt("graf_param" + i, i);
		}
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new GaugePagerAdapter(getSupportFragmentManager(), PAGES));
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setSnap(true);
		int page = getSharedPreferences("multiscreens", 0).getInt("fragment_number2", 0);
		// A saved page outside 0 to 3 is ignored, and the pager stays on page 0.
		if (page >= 0 && page < PAGES) {
			indicator.setCurrentItem(page);
			currentFragment = page;
		}
		// Attached after the page is restored; the first load is done by the showHistory call at
		// the end of onCreate.
		indicator.setOnPageChangeListener(new GrafPageChangeListener());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		SharedPreferences buttons = getSharedPreferences("Menu_button_visible", 0);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		menuIcon = new ImageView(this);
		// button0 picks between two drawables; button1 picks bottom-right (the default) or
		// top-right placement.
		menuIcon.setImageResource(buttons.getInt("button0", 0) == 1 ? R.drawable.ic_menu : R.drawable.ic_menu_empty);
		menuIcon.setColorFilter(new LightingColorFilter(
				getSharedPreferences("Setting_color", 0).getInt("color0", 0xFFFFFFFE), 0x00000000));
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = buttons.getInt("button1", 1) == 1 ? Gravity.BOTTOM | Gravity.RIGHT : Gravity.TOP | Gravity.RIGHT;
		params.x = 7;
		// The icon lives in the window manager, not in the layout, so onDestroy has to remove it
		// itself.
		windowManager.addView(menuIcon, params);
		menuIcon.setOnTouchListener(new LongPressTouchListener(this, new Handler(), new GrafMenuTask(this)));

		registerReceiver(receiver, new IntentFilter("com.magictronics"));
		registerReceiver(shutdownReceiver, new IntentFilter(Intent.ACTION_SHUTDOWN));
		// Loads the first page with next false, so charts of addresses below 56 start zeroed.
		showHistory(false);
	}

	/**
	 * Redraws both charts of the page. next: a status frame has come (task 330), which charts
	 * without history add; else they start empty.
	 */
	void showHistory(boolean next) {
		// Page p uses slots 2p and 2p + 1; for example page 2 reads chartSensors[4] and
		// chartSensors[5].
		readHistory(primaryData, chartSensors[currentFragment * 2], next);
		readHistory(secondaryData, chartSensors[currentFragment * 2 + 1], next);
		// The updaters run only after both arrays are filled, on the calling thread.
		firstUpdater.run();
		secondUpdater.run();
	}

	/**
	 * Channel z of the history holds status byte z + 56 (byte 10, which the chart's sensor id 10
	 * reads, in channel 10; the roll and trim values of addresses 253 and 254 whole in channels
	 * 197 and 198); a word is low + high * 256. Bytes below 56 have no channel: their samples come
	 * from the status frames through addSample.
	 */
	static void readHistory(int[] samples, int param, boolean next) {
		int address = new SensorParam(param).address;
		// Below 56 the history is not read: next shifts in one value from the frame, otherwise the
		// samples are zeroed.
		if (address < 56) {
			if (next) addSample(samples, param);
			else Arrays.fill(samples, 0);
			return;
		}
		int[][] history = AlertService_bind.historyData[0];
		for (int x = 0; x < SAMPLES; x++) {
			// Example: address 60 reads channels 4 and 5, and a low byte of 0x10 with a high byte
			// of 0x02 gives 16 + 512 = 528.
			samples[x] = chartSources[param].sensorId == 10 ? history[10][x]
					: address >= 253 ? history[address - 56][x]
					: history[address - 56][x] + history[address - 55][x] * 256;
		}
	}

	static void addSample(int[] samples, int param) {
		int address = new SensorParam(param).address;
		// Little-endian word at address and address + 1; bytes 0x34 and 0x12 give 52 + 18 * 256 =
		// 4660.
		int raw = MainActivity.responseBuffer[address] + MainActivity.responseBuffer[address + 1] * 256;
		// For 253 and 254 the word is replaced by values held in MainActivity.
		if (address == 253) raw = MainActivity.kValue;
		if (address == 254) raw = MainActivity.dValue;
		// Shifts everything one place left, dropping the oldest sample at index 0, so the newest
		// always lands at index 119.
		System.arraycopy(samples, 1, samples, 0, samples.length - 1);
		samples[samples.length - 1] = raw;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "Цифры");
		menu.add(0, 2, 0, "Приборы");
		menu.add(0, 4, 0, "Пользоват.");
		menu.add(1, 11, 1, "Параметр графика 1");
		menu.add(1, 12, 1, "Параметр графика 2");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Ids 1, 2 and 4 open another screen and finish this one.
		if (id == 1 || id == 2 || id == 4) {
			Intent intent = new Intent(getApplicationContext(),
					id == 1 ? Params_multiscreen.class : id == 2 ? Gauge_multiscreen.class : Params_soft_multiscreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (id == 11 || id == 12) {
			Intent intent = new Intent(this, ParametrListActivity.class);
			// id - 11 maps item 11 to chart 0 and item 12 to chart 1; the chart's current
			// parameter is sent along as well.
			intent.putExtra("number_indicator_in", id - 11);
			intent.putExtra("tip_indicator_in", chartSensors[currentFragment * 2 + id - 11]);
			intent.putExtra("window_header", "Выбор параметра");
			intent.putExtra("list_to_adapter", SensorParam.paramNamesFull);
			startActivityForResult(intent, 1);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 with RESULT_OK applies; a cancelled pick changes nothing.
		if (requestCode != 1 || resultCode != RESULT_OK) return;
		int n = data.getIntExtra("number_indicator_out", 0);
		// Applied to the page that is current when the result arrives.
		int slot = currentFragment * 2 + n;
		chartSensors[slot] = data.getIntExtra(ParametrListActivity.EXTRA_SELECTED_PARAM, 0);
		// Saved per slot under graf_param plus the slot, the key onCreate reads back.
		getPreferences(MODE_PRIVATE).edit().putInt("graf_param" + slot, chartSensors[slot]).commit();
		SensorParameter s = chartSources[chartSensors[slot]];
		// The chart view is null if that page was never inflated or has been cleared, so its title
		// is then left to the fragment.
		if (charts[n][currentFragment] != null) charts[n][currentFragment].title = s.label + ", " + s.unit;
		showHistory(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// screen_type 1 marks the graphs as the last screen opened.
		getSharedPreferences("last_open_screen", 0).edit().putInt("screen_type", 1).commit();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Writes the same keys as GrafShutdownReceiver, so an ordinary stop also brings this page
		// back.
		getSharedPreferences("multiscreens", 0).edit().putInt("multiscreen_type", 2)
				.putInt("fragment_number2", currentFragment).commit();
	}

	@Override
	public void onDestroy() {
		windowManager.removeView(menuIcon);
		super.onDestroy();
		// Nulls the static table so that no destroyed view stays reachable from it.
		for (int i = 0; i < charts.length; i++) {
			for (int j = 0; j < PAGES; j++) charts[i][j] = null;
		}
		unregisterReceiver(receiver);
		unregisterReceiver(shutdownReceiver);
	}

	class GrafPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// A page change reloads both charts with next false, so frame-fed charts start empty.
			currentFragment = position;
			showHistory(false);
		}
	}
}
