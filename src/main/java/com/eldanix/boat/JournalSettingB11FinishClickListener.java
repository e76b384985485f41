/*
 * Click listener that closes the activity with finish, whichever view was clicked.
 */
package com.eldanix.boat;

import android.view.View;

class JournalSettingB11FinishClickListener implements View.OnClickListener {
    final Journal_setting_B11 activity;

    JournalSettingB11FinishClickListener(Journal_setting_B11 journalSettingB11) {
        this.activity = journalSettingB11;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
