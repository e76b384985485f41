package com.eldanix.boat;

import android.view.View;

/**
 * Save button: checks the points and sends them.
 */
class SaveClickListener3 implements View.OnClickListener {
    final SettingListActivity_B4_tank7_3 activity;

    SaveClickListener3(SettingListActivity_B4_tank7_3 param) {
        this.activity = param;
    }

    @Override
    public void onClick(View view) {
        this.activity.validatePoints();
    }
}
