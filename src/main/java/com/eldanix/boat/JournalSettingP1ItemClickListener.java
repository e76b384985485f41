/*
 * Handles a tap on a list row by highlighting it, saving that position's value, and clearing the
 * highlight 250 ms later.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class JournalSettingP1ItemClickListener implements AdapterView.OnItemClickListener {
	final Journal_setting_P1 activity;

	JournalSettingP1ItemClickListener(Journal_setting_P1 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View v, int position,
			long id) {
		activity.adapter.setSelectedPosition(position);
		activity.adapter.notifyDataSetChanged();
		// Unlike the other list listeners, a tap stores a value instead of opening a screen.
		activity.saveValue(position);

		/** Задержка для подсветки выбранного значения */
		Handler handler = new Handler();
		// The reset runnable reaches the adapter through this listener's activity field.
		handler.postDelayed(new JournalSettingP1ResetSelectionRunnable(this), 250);
	}
}
