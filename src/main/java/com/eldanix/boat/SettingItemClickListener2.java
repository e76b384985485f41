/*
 * Item listener for SettingListActivity_P4's alert list. It opens ParametrListActivity for a
 * result. The window title is the row's name, the choice list is the activity's soundModes, and
 * the row's currently stored mode is marked.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped alert row opens the list of sound modes with the row's current mode checked; the choice
 * comes back to onActivityResult (request 1).
 */
class SettingItemClickListener2 implements AdapterView.OnItemClickListener {
	final SettingListActivity_P4 activity;

	SettingItemClickListener2(SettingListActivity_P4 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// selectedWarn is stored so that onActivityResult, on request code 1, knows which row the
		// returned mode belongs to.
		activity.selectedWarn = position;
		Intent intent = new Intent(activity.getApplicationContext(), ParametrListActivity.class);
		intent.putExtra("window_header", SettingListActivity_P4.paramNames[position]);
		intent.putExtra("number_indicator_in", 0);
		intent.putExtra("list_to_adapter", activity.soundModes);
		// The row position is mapped through SettingListActivity_P3.itemIndexes before
		// loadSoundMode is called, so both screens address the same stored alert.
		intent.putExtra("tip_indicator_in", activity.loadSoundMode(SettingListActivity_P3.itemIndexes[position]));
		activity.startActivityForResult(intent, 1);
	}
}
