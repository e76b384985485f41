/*
 * Handles a tap on the list: it highlights the row, passes the position to selectItem, and 250 ms
 * later clears the highlight through JournalSettingAUsbDeselectRunnable.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class JournalSettingAUsbItemClickListener implements AdapterView.OnItemClickListener {
    final Journal_setting_A_USB activity;

    JournalSettingAUsbItemClickListener(Journal_setting_A_USB journalSettingAUSB) {
        this.activity = journalSettingAUSB;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.adapter.setSelectedPosition(position);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.selectItem(position);
        // The Handler binds to the looper of the thread delivering the click.
        new Handler().postDelayed(new JournalSettingAUsbDeselectRunnable(this), 250);
    }
}
