/*
 * Three-row list whose click listener calls selectItem with the tapped row. Only the device row
 * returns a result, handled in onActivityResult under request code 1. A newly chosen address
 * replaces MainActivity.macAddress, is saved as "BT_MAC" in "bt_file" and stops AlertService_bind.
 * A restart task is then scheduled on a Timer thread.
 */
package com.eldanix.boat;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

/**
 * Connection menu: pick the controller's Bluetooth device (the service restarts with it 1.5 s
 * later), ask to turn Bluetooth on, or read the device settings (Journal_setting_A_USB).
 */
public class Journal_setting_B4 extends ListActivity
{
    public static final String[] menuTitles = { "Выбор устройства", "Запрос на включение БТ", "Считать настройки устройства" };
    SettingItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getListView().setOnItemClickListener(new JournalSettingB4ItemClickListener(this));
        adapter = new SettingItemAdapter(this, menuTitles);
        setListAdapter(adapter);
    }

    void selectItem(int position)
    {
        // Request code 1 ties the picker's answer to onActivityResult; every row other than 0 and
        // 1 opens the settings reader.
        if (position == 0)
        {
            startActivityForResult(new Intent(this, DeviceListActivity.class), 1);
        }
        else if (position == 1)
        {
            startActivity(new Intent(getApplicationContext(), Journal_setting_B6.class));
        }
        else
        {
            startActivity(new Intent(getApplicationContext(), Journal_setting_A_USB.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled pick or any other request leaves the device unchanged.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK)
        {
            return;
        }
        String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        // Picking the current device again does nothing, so the running service is left alone.
        if (!MainActivity.macAddress.equals(address))
        {
            MainActivity.macAddress = address;
            // commit writes synchronously, so the new address is stored before the service is
            // stopped.
            getSharedPreferences("bt_file", MODE_PRIVATE).edit().putString("BT_MAC", address).commit();
            stopService(new Intent(getApplicationContext(), AlertService_bind.class));
            // The all-zero address forgets the device, so the service stays stopped.
            if (!address.equals("00:00:00:00:00:00"))
            {
                // Timer runs the task on its own background thread, not on the UI thread.
                new Timer().schedule(new JournalSettingB4ServiceTimerTask(this), 1500);
            }
        }
    }

    public void showCustomToast(String message)
    {
        View layout = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
        ((ImageView) layout.findViewById(R.id.imageView1)).setImageResource(R.drawable.alarm);
        TextView text = (TextView) layout.findViewById(R.id.textView1);
        text.setText(message);
        // OR-ing 0xff000000 forces full opacity; e.g. 0x00336699 becomes 0xff336699.
        text.setTextColor(0xff000000 | ColorPickerActivity.currentColor2);
        layout.setBackgroundResource(R.drawable.backrepeat_l);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
