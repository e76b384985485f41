/*
 * Passes clicks on the trim screen's save button to its validatePoints.
 */
package com.eldanix.boat;

import android.view.View;

/**
 * Save button: checks the points and sends them.
 */
class TrimFirstButtonListener implements View.OnClickListener {
    final SettingListActivity_B4_trim activity;

    TrimFirstButtonListener(SettingListActivity_B4_trim param) {
        this.activity = param;
    }

    @Override
    public void onClick(View view) {
        this.activity.validatePoints();
    }
}
