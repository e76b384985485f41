package com.eldanix.boat;

/**
 * Clears the highlighted row, using -1 for no selection; JournalSettingB41InputItemClickListener
 * posts it 250 ms after a click.
 */
class JournalSettingB41InputResetSelectionRunnable implements Runnable {
	final JournalSettingB41InputItemClickListener listener;

	JournalSettingB41InputResetSelectionRunnable(JournalSettingB41InputItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// The adapter must be notified after the reset, or the list keeps drawing the old
		// highlight.
		listener.activity.adapter.setSelectedPosition(-1);
		listener.activity.adapter.notifyDataSetChanged();
	}
}
