/*
 * On a tap, highlights the tapped row of the tank settings list and passes its position to
 * onStepChanged. After 250 ms it posts TankItemClickResetTask to remove the highlight.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class TankItemClickListener implements AdapterView.OnItemClickListener {
    final SettingListActivity_B0_tank activity;

    TankItemClickListener(SettingListActivity_B0_tank activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.settings.setSelectedPosition(position);
        activity.settings.notifyDataSetChanged();
        activity.onStepChanged(position);
        new Handler().postDelayed(new TankItemClickResetTask(this), 250);
    }
}
