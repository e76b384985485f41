package com.eldanix.boat;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

/** Реакция на клик по пункту списка */
class JournalSettingB41ItemClickListener implements AdapterView.OnItemClickListener {
	final Journal_setting_B41 activity;

	JournalSettingB41ItemClickListener(Journal_setting_B41 activity) {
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
		handler.postDelayed(new JournalSettingB41ResetSelectionRunnable(this), 250);
	}
}
