/*
 * Click handler that closes the tank-68 screen by finishing its activity, with no disconnect step.
 */
package com.eldanix.boat;

import android.view.View;

class TankFinishClickListener68 implements View.OnClickListener {
    final SettingListActivity_B4_tank68 activity;

    TankFinishClickListener68(SettingListActivity_B4_tank68 param) {
        this.activity = param;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
