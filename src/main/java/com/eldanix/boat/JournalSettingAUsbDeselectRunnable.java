/*
 * Clears the row highlight that JournalSettingAUsbItemClickListener sets, by selecting position -1
 * on the activity's adapter and redrawing it.
 */
package com.eldanix.boat;

class JournalSettingAUsbDeselectRunnable implements Runnable {
    final JournalSettingAUsbItemClickListener listener;

    JournalSettingAUsbDeselectRunnable(JournalSettingAUsbItemClickListener journalSettingAUSBItemClickListener) {
        this.listener = journalSettingAUSBItemClickListener;
    }

    public void run() {
        this.listener.activity.adapter.setSelectedPosition(-1);
        this.listener.activity.adapter.notifyDataSetChanged();
    }
}
