/*
 * Shows a settings menu of nine entries and sends each tap either to another screen or to a
 * background read from the connected device. Taps reach handleMenuItem through a click listener;
 * the first five entries store a tank index in static numberSystem, show a progress dialog and
 * start a read runnable, while entries 6 and 8 first check MainActivity.wrongVersion. Requests go
 * out as broadcasts carrying packets from CommandBuilder, and checkData and initializeData clear
 * MainActivity.responseReady before sending. readProtocolName decodes a name from
 * MainActivity.responseBuffer. The static instance field points at the live activity from onCreate
 * until onDestroy, and the options menu picks a device whose address is saved to two preference
 * stores.
 */
package com.eldanix.boat;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Timer;

public class Journal_setting_A_input extends ListActivity
{
    /**
     * Entry order matters: handleMenuItem switches on the list position, so positions 0 to 4 are
     * the tank entries and 5 to 8 the remaining screens.
     */
    public static final String[] menuTitles = { "Бак топлива 1", "Бак топлива 2", "Бак питьевой воды", "Бак техн.воды",
            "Бак септика", "Названия входов", "Поправки входов", "Управление", "Трим"};
    SettingItemAdapter adapter;
    public static int dataCount = 0;
    /**
     * Tank index 0 to 4 set from the tapped position; openTankSettings passes it on as the
     * "number_system" extra.
     */
    public static int numberSystem = 0;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
     * is alive.
     */
    public static Journal_setting_A_input instance;
    SharedPreferences preferences;
    final String macKey = "mac";
    public static int selectedMenuItem = 0;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run on the UI thread.
     */
    Handler uiHandler;
    boolean busy = false;

    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        ListView listView = getListView();
        listView.setOnItemClickListener(new JournalSettingAInputItemClickListener(this));
        uiHandler = new Handler();
        adapter = new SettingItemAdapter(this, menuTitles);
        setListAdapter(adapter);
        // Assigned after the adapter and listener are in place, so anything reaching the activity
        // through this field finds them set up.
        instance = this;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Redraws the list on return from another screen, so any change to the shown items
        // appears.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        instance = null;
    }


    /**
     * Writes the same address to two stores: the activity's own preferences under "mac" and the
     * "bt_file" preferences under "BT_MAC". commit writes synchronously before returning.
     */
    void saveMacAddress()
    {

        preferences = getPreferences(Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(macKey, MainActivity.macAddress);
        editor.commit();


        final android.content.SharedPreferences.Editor prefEditor = getSharedPreferences("bt_file", Context.MODE_PRIVATE)
                .edit();
        prefEditor.putString("BT_MAC", MainActivity.macAddress);
        prefEditor.commit();

    }

    void handleMenuItem(int position)
    {

        Intent openActivity;
        // Positions 0 to 4 map one to one onto numberSystem, so position 3 opens the read for tank
        // index 3.
        switch (position)
        {
            case 0:
                numberSystem = 0;
                showReadSettingsDialog();
                break;

            case 1:
                numberSystem = 1;
                showReadSettingsDialog();
                break;

            case 2:
                numberSystem = 2;
                showReadSettingsDialog();
                break;

            case 3:
                numberSystem = 3;
                showReadSettingsDialog();
                break;

            case 4:
                numberSystem = 4;
                showReadSettingsDialog();
                break;

            case 5:
                openActivity = new Intent();
                openActivity.setClass(getApplicationContext(), Journal_setting_B41_input.class);
                startActivity(openActivity);
                break;

            case 6:
                // The chosen item is recorded even when the read is then blocked by wrongVersion.
                selectedMenuItem = 6;
                // A wrongVersion of 1 or 2 blocks the read and shows only a message.
                if (MainActivity.wrongVersion == 1)
                {
                    showCustomToast("Прошивка МК не соответствует версии программы \n"
                            + "Связь заблокирована\n" + "Переустановите ПО МК \n (Настройки > Обновление ПО)");
                }
                else if (MainActivity.wrongVersion == 2)
                {
                    showCustomToast("Приложение не соответствует устройству!\n" + "Связь заблокирована");
                }
                else
                {
                    showLoadSettingsDialog();
                }
                break;
            case 7:
                openActivity = new Intent();
                openActivity.setClass(getApplicationContext(), SettingListActivity_B1_input.class);
                startActivity(openActivity);
                break;
            case 8:

                // Same gating as item 6; selectedMenuItem is what tells the two apart after the
                // shared load dialog.
                selectedMenuItem = 8;
                if (MainActivity.wrongVersion == 1)
                {
                    showCustomToast("Прошивка МК не соответствует версии программы \n"
                            + "Связь заблокирована\n" + "Переустановите ПО МК \n (Настройки > Обновление ПО)");
                }
                else if (MainActivity.wrongVersion == 2)
                {
                    showCustomToast("Приложение не соответствует устройству!\n" + "Связь заблокирована");
                }
                else
                {
                    showLoadSettingsDialog();
                }
                break;
        }
    }

    public void showCustomToast(String myStrMessage)
    {
        // get your custom_toast.xml layout
        LayoutInflater inflater = getLayoutInflater();

        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));

        ImageView image = (ImageView) layout.findViewById(R.id.imageView1);
        image.setImageResource(R.drawable.alarm);

        // set a message
        TextView text = (TextView) layout.findViewById(R.id.textView1);
        text.setText(myStrMessage);
        // OR-ing with 0xff000000 forces full alpha, so a stored colour of 0x00336699 is drawn as
        // opaque 0xff336699.
        text.setTextColor((0xff000000) | ColorPickerActivity.currentColor2);
        layout.setBackgroundResource(R.drawable.backrepeat_l);

        Drawable drawable = layout.getBackground();
        if (drawable != null)
        {
            if (drawable instanceof BitmapDrawable)
            {
                BitmapDrawable bmp = (BitmapDrawable) drawable;
                // mutate gives this drawable its own state, so the repeat tile mode does not
                // change other views using the same background resource.
                bmp.mutate();
                bmp.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
            }
        }

        // show a short toast centered vertically on the screen
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    protected void showReadSettingsDialog()
    {
        // Replaces the shared progressDialog field; showLoadSettingsDialog and initializeData also
        // replace it, so only the latest dialog is reachable through the field.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Считываю настройки бака");
        // The tank read dialog has four steps, the general load dialog eight.
        progressDialog.setMax(4);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        progressDialog.show();

        new Thread(new JournalSettingAInputReadBakRunnable(this)).start();
    }

    void openTankSettings()
    {
        Intent openActivity = new Intent();
        openActivity.setClass(getApplicationContext(), SettingListActivity_Tank_A.class);
        openActivity.putExtra("number_system", numberSystem);
        startActivity(openActivity);

    }

    protected void showLoadSettingsDialog()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Считываю настройки");
        progressDialog.setMax(8);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        progressDialog.show();

        new Thread(new JournalSettingAInputReadRunnable(this)).start();
    }

    Handler pollHandler;
    ProgressDialog progressDialog;

    protected void sendPacket(byte[] packet)
    {
        Intent mIntent = new Intent("com.magictronics");
        mIntent.putExtra("broadcast_task", 100);
        mIntent.putExtra("broadcast_result", packet);
        sendBroadcast(mIntent);

    }

    void checkData()
    {
        // Cleared before the send so that an earlier reply is not mistaken for the answer to
        // command 21.
        MainActivity.responseReady = false;
        sendPacket(CommandBuilder.buildCommand(21));

        checkDialog = new ProgressDialog(this);
        checkDialog.setMessage("Проверка данных");
        checkDialog.setMax(200);
        checkDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        checkDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        checkDialog.show();

        checkHandler = new JournalSettingAInputProgressHandler(this);
        // The first progress tick runs 200 ms after the request; the dialog holds at most 200
        // steps.
        checkHandler.sendEmptyMessageDelayed(0, 200);
    }

    ProgressDialog checkDialog;
    Handler checkHandler;

    void initializeData(int dataCount)
    {
        // Clears the previously collected names and values before the new download fills them.
        MainActivity.protocolList.clear();
        MainActivity.protocolValues.clear();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Инициализация данных");
        progressDialog.setMax(dataCount);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        progressDialog.setCancelable(false);
        progressDialog.show();

        MainActivity.responseReady = false;

        byte[] packet = CommandBuilder.buildCommand(22);
        // On a freshly created dialog the progress is 0, so the first request carries index 0.
        packet[4] = (byte) (progressDialog.getProgress());
        packet[packet.length - 1] = 0;
        // last byte is the two's complement checksum of the preceding bytes
        int sum = 0;
        for (int i = 0; i < packet.length - 1; i++)
        {
            sum += packet[i];
        }
        // ~sum + 1 equals -sum, so all bytes including this one add up to 0 modulo 256. Example:
        // if the other bytes sum to 0x35, this byte is 0xCB and 0x35 + 0xCB = 0x100. It must be
        // computed after packet[4] is set, or the sum would not match.
        packet[packet.length - 1] = (byte) (~sum + 1);
        sendPacket(packet);
        // Reset before the poll handler starts, so its first run does not see a busy flag left
        // from an earlier download.
        busy = false;

        pollHandler = new JournalSettingAInputHandler(this);

        pollHandler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * Reads the list written by saveProtocolNames: the count under "protocol_name0" and names
     * under "protocol_name1" to "protocol_nameN". With no stored count it returns an empty array;
     * a missing name comes back as an empty string.
     */
    String[] getProtocolNames()
    {
        String[] resultList = null;
        SharedPreferences preferences = getSharedPreferences("Protocols", Context.MODE_PRIVATE);
        int itemCount = preferences.getInt("protocol_name0", -1);
        if (itemCount == -1)
        {
            resultList = new String[0];
        }
        else
        {
            resultList = new String[itemCount];
            for (int i = 1; i <= itemCount; i++)
            {
                resultList[i - 1] = preferences.getString("protocol_name" + i, "");
            }
        }
        return resultList;
    }

    void saveProtocolNames(ArrayList<String> list)
    {
        SharedPreferences preferences = getSharedPreferences("Protocols", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = preferences.edit();
        // Only the count is overwritten, so names stored past the new count stay in the file but
        // getProtocolNames never reads them.
        editor.putInt("protocol_name0", list.size());
        for (int i = 1; i <= list.size(); i++)
        {
            editor.putString("protocol_name" + i, list.get(i - 1));
        }
        editor.commit();
    }

    Runnable noReplyTask = new JournalSettingAInputNoReplyRunnable(this);

    /**
     * Decodes a name from the current reply as Windows-1251 into a 16-byte space-filled buffer and
     * trims it. Example: responseBuffer[0] of 12 gives nameLength 7, so bytes 4 to 10 go to
     * offsets 0 to 6 and the rest stay spaces. A zero byte ends the copy early, and a decoding
     * error returns an empty string.
     */
    String readProtocolName()
    {
        String protocolName = "";
        int nameLength = MainActivity.responseBuffer[0] - 5;
        try
        {
            CharsetDecoder decoder = Charset.forName("Windows-1251").newDecoder();
            ByteBuffer inBuffer = ByteBuffer.wrap(new byte[]
            { 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
                0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20 });

            // The second bound keeps the copy inside the 16-byte buffer when the length byte
            // claims a longer name.
            for (int i = 4; i < nameLength + 4 && i - 4 < inBuffer.capacity(); i++)
            {
                if (MainActivity.responseBuffer[i] == 0)
                {
                    break;
                }
                // Byte i is written at offset i - 4, so the 16 offsets hold at most 16 name bytes.
                inBuffer.put(i - 4, (byte) MainActivity.responseBuffer[i]);
            }
            // Absolute put leaves the buffer position at 0, so decode reads all 16 bytes, padding
            // included, and trim removes the padding.
            protocolName = decoder.decode(inBuffer).toString();
            protocolName = protocolName.trim();
        }
        catch (CharacterCodingException ignored)
        {
        }
        return protocolName;
    }

    /**
     * Built when the activity object is constructed, before onCreate runs, each holding this
     * activity.
     */
    Runnable openTankSettingsTask = new JournalSettingAInputOpenTankSettingsRunnable(this);
    Runnable readDoneTask = new JournalSettingAInputCheckDataRunnable(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(0, 1, 0, "Выбор устройства");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The picked device comes back to onActivityResult as request 1.
        if (item.getItemId() == 1)
        {
            startActivityForResult(new Intent(this, DeviceListActivity.class), 1);
        }
        return super.onOptionsItemSelected(item);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 1:
                if (resultCode == Activity.RESULT_OK)
                {
                    // Nothing is saved and the service is left running when the picked address
                    // equals the current one.
                    if (!MainActivity.macAddress.equals(data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS)))
                    {
                        MainActivity.macAddress = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                        saveMacAddress();
                        // Either way the service is stopped; only the all-zero address leaves it
                        // without the timer task that follows.
                        if (MainActivity.macAddress.equals("00:00:00:00:00:00"))
                        {

                            stopService(new Intent(getApplicationContext(), AlertService_bind.class));
                        }
                        else
                        {
                            stopService(new Intent(getApplicationContext(), AlertService_bind.class));
                            Timer timer = new Timer();
                            // The task gets the timer itself and runs once, 1500 ms after the
                            // stop.
                            timer.schedule(new JournalSettingAInputServiceTimerTask(this, timer), 1500);
                        }
                    }
                }
                break;

            default:
        }

    }
}
