package com.eldanix.boat;

import android.view.View;

/**
 * Save button: checks the points and sends them.
 */
class SaveClickListener2 implements View.OnClickListener {
    final SettingListActivity_B4_tank7_4 activity;

    SaveClickListener2(SettingListActivity_B4_tank7_4 param) {
        this.activity = param;
    }

    @Override
    public void onClick(View view) {
        this.activity.validatePoints();
    }
}
