/*
 * Two-row menu whose clicks only navigate: handleItemClick keeps the base class's handling,
 * records the row and opens its screen.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Informer (warning window) settings: how often each warning repeats (SettingListActivity_P3) and
 * how it sounds (SettingListActivity_P4).
 */
public class Journal_setting_B1 extends SettingListActivity_B0
{
	private static final String[] menuLabels = new String[] { "Интервалы предупреждений", "Звуки предупреждений" };

	Handler handler;

	/** Opens the screen of item n. */
	void openMenuItem(int n){
		Intent intent = new Intent();
		if (n == 0)
			intent.setClass(getApplicationContext(), SettingListActivity_P3.class);
		else
			intent.setClass(getApplicationContext(), SettingListActivity_P4.class);
		startActivity(intent);
	}

	@Override
	protected void handleItemClick(int n){
		super.handleItemClick(n);
		currentPosition = n;
		openMenuItem(currentPosition);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter gets the fixed labels, since these rows show no stored state.
		listAdapter = new SettingAdapter2(this, menuLabels);
		setListAdapter(listAdapter);
		handler = new Handler();
	}
}
