package com.eldanix.boat;

import android.view.View;

/**
 * Click handler that calls the tank activity's refresh method.
 */
class TankSaveClickListener implements View.OnClickListener {
    final SettingListActivity_B4_tank activity;

    TankSaveClickListener(SettingListActivity_B4_tank param) {
        this.activity = param;
    }

    @Override
    public void onClick(View view) {
        this.activity.refresh();
    }
}
