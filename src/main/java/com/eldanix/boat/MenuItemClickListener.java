/*
 * Gives visual feedback for a menu tap: the adapter's selected position marks the row until
 * MenuItemResetTask clears it.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

/**
 * Highlights the tapped row of the settings menu, opens its screen, then clears the highlight
 * after 250 ms.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final Journal_setting_A1 activity;

    MenuItemClickListener(Journal_setting_A1 journalSettingA1) {
        this.activity = journalSettingA1;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.menuAdapter.setSelectedPosition(position);
        this.activity.menuAdapter.notifyDataSetChanged();
        this.activity.openMenuItem(position);
        // The Handler is created on the calling thread, the UI thread for click callbacks, so the
        // reset runs there 250 ms later.
        new Handler().postDelayed(new MenuItemResetTask(this), 250);
    }
}
