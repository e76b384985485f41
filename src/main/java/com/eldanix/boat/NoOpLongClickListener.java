/*
 * Swallows long presses on list rows. Returning true marks the event as handled, so no normal
 * click follows.
 */
package com.eldanix.boat;

import android.view.View;
import android.widget.AdapterView;

class NoOpLongClickListener implements AdapterView.OnItemLongClickListener {
    final SettingListActivity_B0 activity;

    NoOpLongClickListener(SettingListActivity_B0 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
        return true;
    }
}
