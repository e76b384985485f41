/*
 * Shows the Bluetooth state in the single row and reacts to a tap on it. fillItems fills menuItems
 * before onCreate hands that array to SettingAdapter2, and updateLabel later rewrites the same
 * array. A tap either posts uiUpdateTask at once with a status message in the static
 * deferredMessage, or starts the system enable request. The answer to that request comes back in
 * onActivityResult under request code 2.
 */
package com.eldanix.boat;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * One row that shows whether Bluetooth is on and, when it is off, asks the system to turn it on.
 * The outcome is shown through uiUpdateTask.
 */
public class Journal_setting_B6 extends SettingListActivity_B0
{
    /**
     * Fixed row prefixes; updateLabel builds menuItems[n] from labels[n], so both arrays must keep
     * the same length.
     */
    private static final String[] labels = { "Запрос на включение БТ" };
    /**
     * Static and rewritten in place, so the status text is shared by every instance of this
     * screen.
     */
    private static String[] menuItems = { "Запрос на включение БТ" };
    Handler handler;
    Runnable uiUpdateTask;

    public Journal_setting_B6() {
        this.uiUpdateTask = new JournalSettingB6DeferredRunnable(this);
    }

    boolean isBluetoothOn() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // False both when the device has no adapter and when it is off, so the label cannot tell
        // the two cases apart.
        return adapter != null && adapter.isEnabled();
    }

    void updateLabel(final int n) {
        menuItems[n] = labels[n] + SettingListActivity_B0.separator + (this.isBluetoothOn() ? "Включен" : "Выключен");
    }

    @Override
    protected void onSettingClicked(final int position) {
        super.onSettingClicked(position);
        this.selectedPosition = position;
        // Only row 0 exists; any other position does nothing beyond the base handling.
        if (this.selectedPosition != 0) {
            return;
        }
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            Journal_setting_B6.deferredMessage = "Bluetooth недоступен";
            this.handler.post(this.uiUpdateTask);
        }
        else if (this.isBluetoothOn()) {
            Journal_setting_B6.deferredMessage = "Bluetooth включен";
            this.handler.post(this.uiUpdateTask);
        }
        else {
            // Request code 2 is the one onActivityResult checks; the label is left as it is here
            // and is refreshed only when the answer arrives.
            this.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // RESULT_OK: the user let the system turn Bluetooth on.
            Journal_setting_B6.deferredMessage = resultCode == RESULT_OK ? "Bluetooth включен" : "Bluetooth не включен";
            // The label rereads the adapter state instead of relying on resultCode.
            this.updateLabel(0);
            this.listAdapter.notifyDataSetChanged();
            this.handler.post(this.uiUpdateTask);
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
        // Items are filled before the adapter is built so its first drawing already shows the
        // state; the handler is made last, so no post may happen before onCreate ends.
        this.fillItems();
        this.listAdapter = new SettingAdapter2(this, menuItems);
        this.setListAdapter(this.listAdapter);
        this.handler = new Handler();
    }
}
