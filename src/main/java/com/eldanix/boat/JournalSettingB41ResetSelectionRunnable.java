package com.eldanix.boat;

/**
 * Clears the highlighted row, using -1 for no selection; JournalSettingB41ItemClickListener posts
 * it 250 ms after a click.
 */
class JournalSettingB41ResetSelectionRunnable implements Runnable {
	final JournalSettingB41ItemClickListener listener;

	JournalSettingB41ResetSelectionRunnable(JournalSettingB41ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.adapter.setSelectedPosition(-1);
		listener.activity.adapter.notifyDataSetChanged();
	}
}
