package com.eldanix.boat;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class JournalSettingB41InputItemClickListener implements AdapterView.OnItemClickListener {
	final Journal_setting_B41_input activity;

	JournalSettingB41InputItemClickListener(Journal_setting_B41_input activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View v, int position,
			long id) {
		activity.adapter.setSelectedPosition(position);
		activity.adapter.notifyDataSetChanged();
		// The clicked row is highlighted first, then the screen of its position opens.
		activity.openMenuItem(position);

		/** Задержка для подсветки выбранного значения */
		Handler handler = new Handler();
		// The handler uses the click thread's looper, so the reset runs there 250 ms later.
		handler.postDelayed(new JournalSettingB41InputResetSelectionRunnable(this), 250);
	}
}
