/*
 * Runs a 333 ms loop on tickHandler from onResume to onPause. Each tick takes a waiting status
 * frame if there is one, then broadcasts the next request, so a reply is picked up one tick after
 * it was asked for. onCreate wires the two charts and restores each chart's parameter before
 * anything ticks, and the receiver registered there is unregistered in onDestroy. The options menu
 * either replaces this screen with another one or opens ParametrListActivity, whose answer sets a
 * chart's parameter and is saved in this activity's preferences.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

/**
 * User screen: two charts of parameters that the user picks, drawn through the ScreenParam
 * model. Row 0 of primaryValues and secondaryValues holds the last 120 raw samples of the first
 * and second parameter.
 */
public class Params_soft_multiscreen extends FragmentActivity {

	/**
	 * Static, so the samples stay as long as the process lives; only row 0 is written here.
	 */
	static int[][] primaryValues = new int[5][Graf_multiscreen.SAMPLES];
	static int[][] secondaryValues = new int[5][Graf_multiscreen.SAMPLES];

	int[] params = new int[2];
	ScreenParam[] screenParams = new ScreenParam[2];
	LineChartView[] charts = new LineChartView[2];
	Handler tickHandler = new Handler();
	Runnable tickTask = new SoftScreenTickTask(this);
	TaskReceiver receiver = new TaskReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graf_page);
		charts[0] = (LineChartView) findViewById(R.id.chart1);
		charts[1] = (LineChartView) findViewById(R.id.chart2);
		// setParam needs the charts found first; with nothing saved, chart 0 shows parameter 0 and
		// chart 1 shows parameter 1.
		for (int i = 0; i < 2; i++) setParam(i, getPreferences(MODE_PRIVATE).getInt("soft_param" + i, i));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		registerReceiver(receiver, new IntentFilter("com.magictronics"));
	}

	void setParam(int chart, int param) {
		params[chart] = param;
		screenParams[chart] = new ScreenParam(this, param);
		charts[chart].title = screenParams[chart].label + ", " + screenParams[chart].unit;
		// Clearing the chart's sample row keeps samples of the old parameter out of the new chart.
		java.util.Arrays.fill(chart == 0 ? primaryValues[0] : secondaryValues[0], 0);
	}

	/** A status frame that came since the last step adds a sample to both charts; then the next is requested. */
	void tick() {
		// Byte 2 equal to 1 marks a status frame; any other reply is left with the flag still set.
		if (MainActivity.responseReady && MainActivity.responseBuffer[2] == 1) {
			MainActivity.responseReady = false;
			Graf_multiscreen.addSample(primaryValues[0], params[0]);
			Graf_multiscreen.addSample(secondaryValues[0], params[1]);
			for (int i = 0; i < 2; i++) charts[i].setChartData(screenParams[i].readValues(0, i));
		}
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 100);
		// The request goes out as a broadcast carrying task 100 and the command bytes from
		// CommandBuilder.build(10).
		intent.putExtra("broadcast_result", CommandBuilder.build(10));
		sendBroadcast(intent);
		tickHandler.postDelayed(tickTask, 333);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "Цифры");
		menu.add(0, 2, 0, "Приборы");
		menu.add(0, 3, 0, "Графики");
		menu.add(0, 5, 0, "Пользоват. 2");
		menu.add(1, 11, 1, "Параметр графика 1");
		menu.add(1, 12, 1, "Параметр графика 2");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Ids 1, 2 and 3 map to their screens and any other id up to 5 goes to
		// Params_soft_multiscreen2; this screen finishes so it does not stay under the new one.
		if (id <= 5) {
			Class<?> screen = id == 1 ? Params_multiscreen.class : id == 2 ? Gauge_multiscreen.class
					: id == 3 ? Graf_multiscreen.class : Params_soft_multiscreen2.class;
			Intent intent = new Intent(getApplicationContext(), screen);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (id == 11 || id == 12) {
			Intent intent = new Intent(this, ParametrListActivity.class);
			// id - 11 turns item 11 or 12 into chart 0 or 1, and the picker echoes that number
			// back.
			intent.putExtra("number_indicator_in", id - 11);
			intent.putExtra("tip_indicator_in", params[id - 11]);
			intent.putExtra("window_header", "Выбор параметра");
			intent.putExtra("list_to_adapter", ScreenParam.labels);
			startActivityForResult(intent, 1);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 1 || resultCode != RESULT_OK) return;
		int chart = data.getIntExtra("number_indicator_out", 0);
		setParam(chart, data.getIntExtra(ParametrListActivity.EXTRA_SELECTED_PARAM, 0));
		// Saved under the same soft_param key that onCreate reads, so the choice survives a
		// restart.
		getPreferences(MODE_PRIVATE).edit().putInt("soft_param" + chart, params[chart]).commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The post starts the loop at once; onPause removes it, so no tick runs while the screen
		// is hidden.
		tickHandler.post(tickTask);
		getSharedPreferences("last_open_screen", 0).edit().putInt("screen_type", 1).commit();
	}

	@Override
	public void onPause() {
		super.onPause();
		tickHandler.removeCallbacks(tickTask);
	}

	@Override
	public void onStop() {
		super.onStop();
		getSharedPreferences("multiscreens", 0).edit().putInt("multiscreen_type", 10).commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
