package com.eldanix.boat;

/**
 * Clears the highlighted row, using -1 for no selection; JournalSettingP1ItemClickListener posts
 * it 250 ms after a click.
 */
class JournalSettingP1ResetSelectionRunnable implements Runnable {
	final JournalSettingP1ItemClickListener listener;

	JournalSettingP1ResetSelectionRunnable(JournalSettingP1ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.adapter.setSelectedPosition(-1);
		listener.activity.adapter.notifyDataSetChanged();
	}
}
