/*
 * Clears the highlight that JournalSettingB4ItemClickListener sets, by selecting position -1 on
 * the adapter and redrawing it.
 */
package com.eldanix.boat;

class JournalSettingB4DeselectRunnable implements Runnable {
    final JournalSettingB4ItemClickListener listener;

    JournalSettingB4DeselectRunnable(JournalSettingB4ItemClickListener journalSettingB4ItemClickListener) {
        this.listener = journalSettingB4ItemClickListener;
    }

    public void run() {
        this.listener.activity.adapter.setSelectedPosition(-1);
        this.listener.activity.adapter.notifyDataSetChanged();
    }
}
