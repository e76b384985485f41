package com.eldanix.boat;

import android.view.View;

/**
 * Click handler that calls this tank activity's refresh method.
 */
class TankSaveClickListener68 implements View.OnClickListener {
    final SettingListActivity_B4_tank68 activity;

    TankSaveClickListener68(SettingListActivity_B4_tank68 param) {
        this.activity = param;
    }

    @Override
    public void onClick(View view) {
        this.activity.refresh();
    }
}
