/*
 * Sends the two-point screen's points when its save button is clicked.
 */
package com.eldanix.boat;

import android.view.View;

/**
 * Save button of the two-point screen: sends its points.
 */
class TankSaveClickListener implements View.OnClickListener {
    final SettingListActivity_B4_tank activity;

    TankSaveClickListener(SettingListActivity_B4_tank param) {
        this.activity = param;
    }

    @Override
    public void onClick(View view) {
        this.activity.sendPoints();
    }
}
