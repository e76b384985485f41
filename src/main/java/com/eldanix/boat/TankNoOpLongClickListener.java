/*
 * Swallows long presses on tank list rows. Returning true marks the event as handled, so no
 * ordinary click is performed afterwards.
 */
package com.eldanix.boat;

import android.view.View;
import android.widget.AdapterView;

class TankNoOpLongClickListener implements AdapterView.OnItemLongClickListener {
    final SettingListActivity_B0_tank activity;

    TankNoOpLongClickListener(SettingListActivity_B0_tank activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
        return true;
    }
}
