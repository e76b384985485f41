/*
 * Passes clicks on the fifth tank screen's save button to its validatePoints.
 */
package com.eldanix.boat;

import android.view.View;

/**
 * Save button: checks the points and sends them.
 */
class TankFirstButtonListener implements View.OnClickListener {
    final SettingListActivity_B4_tank7_5 activity;

    TankFirstButtonListener(SettingListActivity_B4_tank7_5 param) {
        this.activity = param;
    }

    @Override
    public void onClick(View view) {
        this.activity.validatePoints();
    }
}
