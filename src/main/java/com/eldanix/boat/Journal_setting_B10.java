/*
 * Two on/off rows backed by SharedPreferences: a click flips the stored int and rewrites the row
 * labels in menuLabelsState, the static array the adapter was built on.
 */
package com.eldanix.boat;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

/**
 * Warning sound settings in "Enable_sound", read by Warning_one: "Enable_item" 0 silences the
 * warnings, "Enable_item_mute" 0 plays them without muting other audio.
 */
public class Journal_setting_B10 extends SettingListActivity_B0
{
	private static final String[] menuLabels = new String[] { "Звук предупреждений", "Приглушать музыку" };

	/**
	 * Static, so labels written by one instance remain until the next refresh; onCreate refreshes
	 * them before the adapter reads the array.
	 */
	private static String[] menuLabelsState = new String[] { "Звук предупреждений", "Приглушать музыку" };

	private static final String[] keys = new String[] { "Enable_item", "Enable_item_mute" };

	Handler handler;

	int getSoundValue(int n){
		// Missing keys read as 1, so both options start as on.
		return getSharedPreferences("Enable_sound", MODE_PRIVATE).getInt(keys[n], 1);
	}

	void saveSoundValue(int n, int newvalue){
		SharedPreferences.Editor editor = getSharedPreferences("Enable_sound", MODE_PRIVATE).edit();
		editor.putInt(keys[n], newvalue);
		editor.commit();
	}

	void saveSoundEnabled(int newvalue){
		saveSoundValue(0, newvalue);
	}

	void updateItemLabel(int n){
		// Only 0 shows as off; any other stored value shows as on.
		if (getSoundValue(n) == 0)
			menuLabelsState[n] = menuLabels[n] + separator + "Выкл";
		else
			menuLabelsState[n] = menuLabels[n] + separator + "Вкл";
	}

	@Override
	protected void handleItemClick(int n){
		super.handleItemClick(n);
		currentPosition = n;
		if (currentPosition == 0){
			// 1 - value flips 1 to 0 and 0 to 1.
			saveSoundEnabled(1 - getSoundValue(0));
		}
		else if (currentPosition == 1){
			saveSoundValue(1, 1 - getSoundValue(1));
		}
		// Rewrites both labels, although only one value changed.
		refreshLabels();
	}

	@Override
	protected void refreshLabels(){
		for (int i = 0; i < menuLabels.length; i++)
			updateItemLabel(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshLabels();
		listAdapter = new SettingAdapter2(this, menuLabelsState);
		setListAdapter(listAdapter);
		handler = new Handler();
	}
}
