/*
 * Toggles one int flag in SharedPreferences and mirrors it in the row label kept in the static
 * menuLabelsState.
 */
package com.eldanix.boat;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

/**
 * One item that switches the autostart flag "auto_run" in "bt_file"; BootUpReceiver starts
 * MainActivity on boot when it is 1.
 */
public class Journal_setting_B3 extends SettingListActivity_B0
{
	private static final String[] menuLabels = new String[] { "Автозапуск приложения" };

	private static String[] menuLabelsState = new String[] { "Автозапуск приложения" };

	Handler handler;

	int getAutoRun(){
		// Unset reads as 0, so autostart starts off.
		return getSharedPreferences("bt_file", MODE_PRIVATE).getInt("auto_run", 0);
	}

	void saveAutoRun(int newvalue){
		SharedPreferences.Editor editor = getSharedPreferences("bt_file", MODE_PRIVATE).edit();
		editor.putInt("auto_run", newvalue);
		editor.commit();
	}

	void updateItemLabel(int n){
		// Only exactly 1 shows as on.
		if (getAutoRun() == 1)
			menuLabelsState[n] = menuLabels[n] + separator + "Включен";
		else
			menuLabelsState[n] = menuLabels[n] + separator + "Отключен";
	}

	@Override
	protected void handleItemClick(int n){
		super.handleItemClick(n);
		currentPosition = n;
		if (currentPosition == 0){
			// 1 - value flips between 0 and 1; the label is rewritten right away so the row
			// matches the stored value.
			saveAutoRun(1 - getAutoRun());
			updateItemLabel(0);
		}
	}

	@Override
	protected void refreshLabels(){
		updateItemLabel(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Labels must be filled before the adapter is built on the same array.
		refreshLabels();
		listAdapter = new SettingAdapter2(this, menuLabelsState);
		setListAdapter(listAdapter);
		handler = new Handler();
	}
}
