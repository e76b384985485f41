/*
 * Stores the tapped row's position in numberWarn; the view and id are ignored, so the position is
 * the only link to the activity's data.
 */
package com.eldanix.boat;

import android.view.View;
import android.widget.AdapterView;

/**
 * Remembers the tapped journal row.
 */
class JournalItemClickListener implements AdapterView.OnItemClickListener {
	final JournalListActivity_B3 activity;

	JournalItemClickListener(JournalListActivity_B3 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		activity.numberWarn = position;
	}
}
