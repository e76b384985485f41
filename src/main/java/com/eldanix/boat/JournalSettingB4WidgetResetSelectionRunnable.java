package com.eldanix.boat;

/**
 * Clears the highlighted row, using -1 for no selection; JournalSettingB4WidgetItemClickListener
 * posts it 250 ms after a click.
 */
class JournalSettingB4WidgetResetSelectionRunnable implements Runnable {
	final JournalSettingB4WidgetItemClickListener listener;

	JournalSettingB4WidgetResetSelectionRunnable(JournalSettingB4WidgetItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.adapter.setSelectedPosition(-1);
		listener.activity.adapter.notifyDataSetChanged();
	}
}
