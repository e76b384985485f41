/*
 * Presents three tank calibration modes and opens the screen for the chosen one. Row 0 and any
 * index outside 0–2 open SettingListActivity_B4_tank, row 1 opens SettingListActivity_B4_tank7 and
 * row 2 opens SettingListActivity_B4_tank68. The click listener is installed in onCreate, and the
 * adapter redraws on every resume.
 */
package com.eldanix.boat;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class SettingListActivity_Tank_A_old extends ListActivity {
    SettingItemAdapter menuAdapter;

    int selectedIndex;

    public static final String[] menuItems = {
            "Линейный по 2 точкам",
            "Линейный по 7 точкам",
            "Тарированный"};
    public static String DEVICE_ADDRESS_KEY = "device_address";
    public static ArrayList tankList = new ArrayList();
    int pendingIndex;

    public SettingListActivity_Tank_A_old() {
        this.selectedIndex = 0;
        this.pendingIndex = 0;
    }

    /**
     * Builds a new intent on each call, addressed through the application context, and each call
     * starts a new instance of the target activity.
     */
    void openTankScreen(final int n) {
        final Intent intent = new Intent();
        switch (n) {
            case 0: {
                intent.setClass(this.getApplicationContext(), SettingListActivity_B4_tank.class);
                this.startActivity(intent);
                break;
            }

            case 1: {

                intent.setClass(this.getApplicationContext(), SettingListActivity_B4_tank7.class);
                this.startActivity(intent);
                break;
            }

            case 2: {
                intent.setClass(this.getApplicationContext(), SettingListActivity_B4_tank68.class);
                this.startActivity(intent);
                break;
            }

            default: {
                intent.setClass(this.getApplicationContext(), SettingListActivity_B4_tank.class);
                this.startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getListView().setOnItemClickListener(new TankOldItemClickListener(this));
        this.menuAdapter = new SettingItemAdapter(this, SettingListActivity_Tank_A_old.menuItems);
        this.setListAdapter(this.menuAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows each time the screen returns to the front.
        this.menuAdapter.notifyDataSetChanged();
    }
}
