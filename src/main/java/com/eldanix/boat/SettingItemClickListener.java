/*
 * Item listener for SettingListActivity_P3's alert list. It records the tapped row on the
 * activity, then asks it to show dialog 10.
 */
package com.eldanix.boat;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped alert row opens the interval choice (dialog 10) for it.
 */
class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final SettingListActivity_P3 activity;

	SettingItemClickListener(SettingListActivity_P3 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// selectedWarn is set before showDialog, so the dialog's handlers know which alert row the
		// chosen interval belongs to.
		activity.selectedWarn = position;
		activity.showDialog(10);
	}
}
