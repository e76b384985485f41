/*
 * Handles a tap on the list: it highlights the row, passes the position to selectItem, and 250 ms
 * later clears the highlight through JournalSettingB4DeselectRunnable.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class JournalSettingB4ItemClickListener implements AdapterView.OnItemClickListener {
    final Journal_setting_B4 activity;

    JournalSettingB4ItemClickListener(Journal_setting_B4 journalSettingB4) {
        this.activity = journalSettingB4;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.adapter.setSelectedPosition(position);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.selectItem(position);
        // The Handler binds to the looper of the thread delivering the click.
        new Handler().postDelayed(new JournalSettingB4DeselectRunnable(this), 250);
    }
}
