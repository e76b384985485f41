/*
 * Clears the row highlight that JournalSettingAInputItemClickListener sets, by setting the
 * adapter's selected position to -1 and redrawing through notifyDataSetChanged.
 */
package com.eldanix.boat;

class JournalSettingAInputDeselectRunnable implements Runnable {
    final JournalSettingAInputItemClickListener listener;

    JournalSettingAInputDeselectRunnable(JournalSettingAInputItemClickListener journalSettingAInputItemClickListener) {
        this.listener = journalSettingAInputItemClickListener;
    }

    public void run() {
        this.listener.activity.adapter.setSelectedPosition(-1);
        this.listener.activity.adapter.notifyDataSetChanged();
    }
}
