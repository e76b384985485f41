/*
 * Saves the graph screen as the last multiscreen (type 2), with its current page, in the
 * "multiscreens" preferences when a power-off broadcast arrives, so Graf_multiscreen can reopen
 * that page. Both recognised actions do the same write, and any other action writes nothing.
 */
package com.eldanix.boat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class GrafShutdownReceiver extends BroadcastReceiver {

    final Graf_multiscreen activity;

    /**
     * QUICKBOOT_POWEROFF is handled exactly like ACTION_SHUTDOWN, so both power-off paths save the
     * same state.
     */
    private String shutdownAction = "android.intent.action.ACTION_SHUTDOWN";
    private String quickbootAction = "android.intent.action.QUICKBOOT_POWEROFF";

    GrafShutdownReceiver(Graf_multiscreen activity) {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(shutdownAction)) {
            final SharedPreferences sp2 = activity.getSharedPreferences("multiscreens", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = sp2.edit();
            editor2.putInt("multiscreen_type", 2);
            // currentFragment is static, so the page saved is the one the graph screen last
            // selected.
            editor2.putInt("fragment_number2", Graf_multiscreen.currentFragment);
            // commit() writes synchronously. This matters because the process may be killed right
            // after shutdown, and a deferred apply() could be lost.
            editor2.commit();
        }

        if(intent.getAction().equals(quickbootAction)) {
            final SharedPreferences sp2 = activity.getSharedPreferences("multiscreens", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = sp2.edit();
            editor2.putInt("multiscreen_type", 2);
            editor2.putInt("fragment_number2", Graf_multiscreen.currentFragment);
            editor2.commit();
        }


    }
}
