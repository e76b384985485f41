/*
 * Click listener bound to one SettingListActivity_B4_tank7_1; every click calls sendPoints on it,
 * whichever view was clicked.
 */
package com.eldanix.boat;

import android.view.View;

/**
 * Save button: checks the points and sends them.
 */
class FirstButtonListener implements View.OnClickListener {
    final SettingListActivity_B4_tank7_1 activity;

    FirstButtonListener(SettingListActivity_B4_tank7_1 param) {
        this.activity = param;
    }

    @Override
    public void onClick(View view) {
        this.activity.sendPoints();
    }
}
