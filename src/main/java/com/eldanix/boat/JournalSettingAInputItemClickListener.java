/*
 * Handles a tap on the menu list: it highlights the row, passes the position to handleMenuItem,
 * and clears the highlight 250 ms later through JournalSettingAInputDeselectRunnable.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class JournalSettingAInputItemClickListener implements AdapterView.OnItemClickListener {
    final Journal_setting_A_input activity;

    JournalSettingAInputItemClickListener(Journal_setting_A_input journalSettingAInput) {
        this.activity = journalSettingAInput;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.adapter.setSelectedPosition(position);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.handleMenuItem(position);
        // new Handler() binds to the calling thread's looper, the thread that delivers the click.
        new Handler().postDelayed(new JournalSettingAInputDeselectRunnable(this), 250);
    }
}
