/*
 * Starts the table upload when the tared screen's save button is clicked.
 */
package com.eldanix.boat;

import android.view.View;

/**
 * Save button of the tared table screen: uploads the table.
 */
class TankSaveClickListener68 implements View.OnClickListener {
    final SettingListActivity_B4_tank68 activity;

    TankSaveClickListener68(SettingListActivity_B4_tank68 param) {
        this.activity = param;
    }

    @Override
    public void onClick(View view) {
        this.activity.uploadTable();
    }
}
