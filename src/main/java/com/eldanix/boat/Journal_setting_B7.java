/*
 * Toggles one stored flag and keeps the row text in step with it. getShowTrip reads the flag,
 * saveShowTrip writes it, and updateLabel turns it into the row text that fillItems sets before
 * onCreate builds the adapter.
 */
package com.eldanix.boat;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

/**
 * One row that switches the trip display, stored as "show_trip" (1 show, 0 hide) in
 * "multiscreens".
 */
public class Journal_setting_B7 extends SettingListActivity_B0
{
    private static final String[] labels = { "Показ поездки" };
    private static String[] menuItems = { "Показ поездки" };
    Handler handler;
    Runnable uiUpdateTask;

    public Journal_setting_B7() {
        this.uiUpdateTask = new JournalSettingB7DeferredRunnable(this);
    }

    int getShowTrip() {
        // A missing key counts as 1, so the trip is shown until the user first changes it.
        return this.getSharedPreferences("multiscreens", MODE_PRIVATE).getInt("show_trip", 1);
    }

    void saveShowTrip(final int value) {
        final SharedPreferences.Editor edit = this.getSharedPreferences("multiscreens", MODE_PRIVATE).edit();
        edit.putInt("show_trip", value);
        // commit stores the value synchronously before updateLabel reads it back.
        edit.commit();
    }

    void updateLabel(final int n) {
        // Any value other than 0 is labelled as showing.
        menuItems[n] = labels[n] + SettingListActivity_B0.separator + (this.getShowTrip() == 0 ? "Скрыть" : "Показывать");
    }

    @Override
    protected void onSettingClicked(final int position) {
        super.onSettingClicked(position);
        this.selectedPosition = position;
        if (this.selectedPosition == 0) {
            // 1 - value flips 1 to 0 and 0 to 1.
            this.saveShowTrip(1 - this.getShowTrip());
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
        this.fillItems();
        this.listAdapter = new SettingAdapter2(this, menuItems);
        this.setListAdapter(this.listAdapter);
        this.handler = new Handler();
    }
}
