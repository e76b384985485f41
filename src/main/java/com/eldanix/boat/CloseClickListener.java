/*
 * A button listener that finishes the Warning_one activity, so one tap ends the warning screen.
 */
package com.eldanix.boat;

import android.view.View;

/** The warning's close button. */
class CloseClickListener implements View.OnClickListener {
    final Warning_one activity;

    CloseClickListener(Warning_one activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
