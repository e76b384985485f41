/*
 * On a tap, highlights the tapped row, passes its position to onItemSelected and, 250 ms later,
 * posts ItemClickResetTask to remove the highlight. This gives the row a brief flash.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final SettingListActivity_B0 activity;

    ItemClickListener(SettingListActivity_B0 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.adapter.setSelectedPosition(position);
        activity.adapter.notifyDataSetChanged();
        activity.onItemSelected(position);
        new Handler().postDelayed(new ItemClickResetTask(this), 250);
    }
}
