package com.eldanix.boat;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * Second user screen: five pages of freely placed tiles, four a page. Each tile shows the live
 * value of the parameter picked for it; its place is kept per orientation.
 */
public class Params_soft_multiscreen2 extends FragmentActivity {

	static final int PAGES = 5;
	static final int TILES = 4;

	/** The parameters a tile can show (SensorInfo's, the first 37 live parameters). */
	static String[] paramNames = SensorInfo.longNames;
	static float dragOffsetX, dragOffsetY;
	static int currentPage = 0;
	static int[][] history = new int[5][Graf_multiscreen.SAMPLES];
	static int[][] shadowHistory = new int[5][Graf_multiscreen.SAMPLES];
	static ArrayList<SoftScreenItem> paramList = new ArrayList<SoftScreenItem>();

	ParamSlot[] slots = new ParamSlot[SensorInfo.longNames.length];
	Handler tickHandler = new Handler();
	Runnable tickTask = new SoftScreenTickTask(this);
	TaskReceiver receiver = new TaskReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip);
		for (int i = 0; i < slots.length; i++) slots[i] = new ParamSlot(i);
		SharedPreferences saved = getPreferences(MODE_PRIVATE);
		paramList.clear();
		float density = getResources().getDisplayMetrics().density;
		for (int p = 0; p < PAGES; p++) {
			for (int n = 0; n < TILES; n++) {
				String key = p + "_" + n;
				SoftScreenItem item = new SoftScreenItem(p);
				item.view = new View(this);
				item.view.setId(saved.getInt("type" + key, (p * TILES + n) % slots.length) << 8 | n);
				item.portraitTop = saved.getInt("pt" + key, (int) (n * 100 * density));
				item.portraitLeft = saved.getInt("pl" + key, 0);
				item.landscapeTop = saved.getInt("lt" + key, (int) (n / 2 * 100 * density));
				item.landscapeLeft = saved.getInt("ll" + key, (int) (n % 2 * 150 * density));
				item.backgroundType = n % 3;
				paramList.add(item);
			}
		}
		ParamFragment.locked = getSharedPreferences("Log_data_params", 0).getInt("disable_change_params", -1) == 1 ? 1 : 0;
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ParamPagerAdapter(getSupportFragmentManager()));
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setSnap(true);
		indicator.setCurrentItem(currentPage);
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
			}
		});
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		registerReceiver(receiver, new IntentFilter("com.magictronics"));
	}

	/** Shows the last status frame on the tiles of the current page, then asks for the next. */
	void tick() {
		if (MainActivity.responseReady && MainActivity.responseBuffer[2] == 1) {
			MainActivity.responseReady = false;
			for (SoftScreenItem item : paramList) {
				if (item.page != currentPage || !(item.view instanceof Gauge_trip)) continue;
				ParamSlot s = slots[item.view.getId() >> 8];
				((Gauge_trip) item.view).setNameAndUnit(s.shortName, s.unit);
				((Gauge_trip) item.view).setMyValue(s.formatValue(0));
			}
		}
		Intent intent = new Intent("com.magictronics");
		intent.putExtra("broadcast_task", 100);
		intent.putExtra("broadcast_result", CommandBuilder.build(10));
		sendBroadcast(intent);
		tickHandler.postDelayed(tickTask, 333);
	}

	/** Request 0: ActionClickListener picked a new parameter for the tile with "tip_indicator_Id". */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 0 || resultCode != RESULT_OK) return;
		int number = data.getIntExtra("tip_indicator_Id", 0) & 255;
		for (SoftScreenItem item : paramList) {
			if (item.page == currentPage && (item.view.getId() & 255) == number) {
				item.view.setId(data.getIntExtra(ParametrListActivity.EXTRA_SELECTED_PARAM, 0) << 8 | number);
			}
		}
		save();
	}

	void save() {
		SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
		for (SoftScreenItem item : paramList) {
			String key = item.page + "_" + (item.view.getId() & 255);
			editor.putInt("type" + key, item.view.getId() >> 8);
			editor.putInt("pt" + key, item.portraitTop);
			editor.putInt("pl" + key, item.portraitLeft);
			editor.putInt("lt" + key, item.landscapeTop);
			editor.putInt("ll" + key, item.landscapeLeft);
		}
		editor.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "Цифры");
		menu.add(0, 2, 0, "Приборы");
		menu.add(0, 3, 0, "Графики");
		menu.add(0, 4, 0, "Пользоват.");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		Class<?> screen = id == 1 ? Params_multiscreen.class : id == 2 ? Gauge_multiscreen.class
				: id == 3 ? Graf_multiscreen.class : Params_soft_multiscreen.class;
		Intent intent = new Intent(getApplicationContext(), screen);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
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
		save();
		getSharedPreferences("multiscreens", 0).edit().putInt("multiscreen_type", 11).commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
