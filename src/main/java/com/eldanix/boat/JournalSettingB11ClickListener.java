/*
 * Click listener that calls the activity's calibrate, whichever view was clicked.
 */
package com.eldanix.boat;

import android.view.View;

class JournalSettingB11ClickListener implements View.OnClickListener {
    final Journal_setting_B11 activity;

    JournalSettingB11ClickListener(Journal_setting_B11 journalSettingB11) {
        this.activity = journalSettingB11;
    }

    public void onClick(View v) {
        this.activity.calibrate();
    }
}
