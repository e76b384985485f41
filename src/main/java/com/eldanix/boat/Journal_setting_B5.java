/*
 * Flips one int in SharedPreferences on click and rebuilds the row label in the static menuItems
 * array the adapter shows.
 */
package com.eldanix.boat;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

/**
 * One row that locks or unlocks changing the parameters on the live screens: "Log_data_params"
 * "disable_change_params" 1 locks, 0 unlocks, as Params_multiscreen and Gauge_multiscreen read it.
 */
public class Journal_setting_B5 extends SettingListActivity_B0
{
    private static final String[] labels = { "Изменение параметров" };
    private static String[] menuItems = { "Изменение параметров" };
    Handler handler;
    Runnable uiUpdateTask;

    public Journal_setting_B5() {
        // Built in the constructor, so the task exists before onCreate runs.
        this.uiUpdateTask = new JournalSettingB5DeferredRunnable(this);
    }

    int getLock() {
        // Unset reads as -1, which the label shows as unlocked.
        return this.getSharedPreferences("Log_data_params", MODE_PRIVATE).getInt("disable_change_params", -1);
    }

    void saveLock(final int value) {
        final SharedPreferences.Editor edit = this.getSharedPreferences("Log_data_params", MODE_PRIVATE).edit();
        edit.putInt("disable_change_params", value);
        edit.commit();
    }

    void updateLabel(final int n) {
        // Only a stored 1 counts as locked.
        menuItems[n] = labels[n] + SettingListActivity_B0.separator + (this.getLock() == 1 ? "Запрещено" : "Разрешено");
    }

    @Override
    protected void onSettingClicked(final int position) {
        super.onSettingClicked(position);
        this.selectedPosition = position;
        if (this.selectedPosition == 0) {
            // Any value other than 1, including the unset -1, becomes 1, so the first click locks.
            this.saveLock(this.getLock() == 1 ? 0 : 1);
            this.updateLabel(0);
        }
    }

    @Override
    protected void fillItems() {
        for (int i = 0; i < labels.length; ++i) {
            this.updateLabel(i);
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Labels are filled before the adapter wraps the array, so the first display shows the
        // stored state.
        this.fillItems();
        this.listAdapter = new SettingAdapter2(this, menuItems);
        this.setListAdapter(this.listAdapter);
        this.handler = new Handler();
    }
}
