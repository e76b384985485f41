package com.eldanix.boat;

import android.view.View;

/**
 * Save button: checks the points and sends them.
 */
class SaveClickListener implements View.OnClickListener {
    final SettingListActivity_B4_tank7_2 activity;

    SaveClickListener(SettingListActivity_B4_tank7_2 param) {
        this.activity = param;
    }

    @Override
    public void onClick(View view) {
        this.activity.validateAndSave();
    }
}
