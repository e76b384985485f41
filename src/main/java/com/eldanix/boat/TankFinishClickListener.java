/*
 * Click handler that closes the tank screen by finishing its activity, with no disconnect step.
 */
package com.eldanix.boat;

import android.view.View;

class TankFinishClickListener implements View.OnClickListener {
    final SettingListActivity_B4_tank activity;

    TankFinishClickListener(SettingListActivity_B4_tank param) {
        this.activity = param;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
