package com.eldanix.boat;

import android.app.Activity;
import android.view.View;

/**
 * Close button of a calibration screen: finishes it without sending anything.
 */
class SecondButtonListener implements View.OnClickListener {
    final Activity activity;

    SecondButtonListener(Activity param) {
        this.activity = param;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
