/*
 * Runs a multi-stage read from the controller on worker threads. Each stage is tracked by a
 * horizontal progress dialog whose maximum is the size of its code table. The protocol name list
 * is kept in the SharedPreferences file "Protocols". Frames leave as broadcast Intents, and
 * replies come back through MainActivity.responseReady and responseBuffer. Each step clears that
 * flag before sending, so an old reply is never taken as new. The check and name stages poll the
 * flag with Handler ticks.
 */
package com.eldanix.boat;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Device settings entry: reads the four request frames and the nine settings frames from the
 * controller, checks the stored protocol names, then opens SettingListActivity_A.
 */
public class Journal_setting_A_USB extends ListActivity
{
    /**
     * One row only; selectItem ignores its position, so any tap starts the read.
     */
    public static final String[] menuTitles = { "Считать настройки устройства" };
    SettingItemAdapter adapter;
    /**
     * Created in onCreate, so it is bound to the UI thread's looper and can take posts from worker
     * threads.
     */
    Handler uiHandler;
    Handler pollHandler;
    Handler checkHandler;
    ProgressDialog progressDialog;
    ProgressDialog checkDialog;
    boolean busy = false;
    /**
     * Built once per activity instance and reused on every run, each holding this activity.
     */
    Runnable noReplyTask = new JournalSettingAUsbNoReplyRunnable(this);
    Runnable sendDoneTask = new JournalSettingAUsbLoadSettingsRunnable(this);
    Runnable readDoneTask = new JournalSettingAUsbCheckDataRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getListView().setOnItemClickListener(new JournalSettingAUsbItemClickListener(this));
        uiHandler = new Handler();
        adapter = new SettingItemAdapter(this, menuTitles);
        setListAdapter(adapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    void selectItem(int position)
    {
        // The same firmware/device lock as the inputs menu.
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
            // Any value other than 1 or 2 allows the read; the dialog has one step per request
            // code.
            progressDialog = newProgressDialog("Считываю данные", MainActivity.requestCodes.length);
            new Thread(new JournalSettingAUsbSendFramesRunnable(this)).start();
        }
    }

    void loadSettings()
    {
        progressDialog = newProgressDialog("Считываю настройки", MainActivity.commandCodes.length);
        // The read runs on a new thread so its waits do not block the UI; the dialog is already
        // shown when the thread starts.
        new Thread(new JournalSettingAUsbReadRunnable(this)).start();
    }

    ProgressDialog newProgressDialog(String message, int max)
    {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(message);
        dialog.setMax(max);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        // Shown before being returned, so callers only need to advance and dismiss it.
        dialog.show();
        return dialog;
    }

    protected void sendPacket(byte[] packet)
    {
        // This class never writes to the link itself; every frame leaves as a broadcast Intent
        // carrying the bytes in "broadcast_result".
        Intent mIntent = new Intent("com.magictronics");
        mIntent.putExtra("broadcast_task", 100);
        mIntent.putExtra("broadcast_result", packet);
        sendBroadcast(mIntent);
    }

    void checkData()
    {
        // Cleared before sending so the check handler only sees a reply to this request.
        MainActivity.responseReady = false;
        sendPacket(CommandBuilder.buildCommand(21));
        checkDialog = newProgressDialog("Проверка данных", 200);
        checkHandler = new JournalSettingAUsbProgressHandler(this);
        // The check dialog has 200 steps, and the first poll comes 200 ms after the send.
        checkHandler.sendEmptyMessageDelayed(0, 200);
    }

    void initializeData(int count)
    {
        // Cleared so names from an earlier run do not stay ahead of the new ones.
        MainActivity.protocolList.clear();
        progressDialog = newProgressDialog("Инициализация данных", count);
        // Not cancellable, so Back cannot close the dialog while the names are being read.
        progressDialog.setCancelable(false);
        MainActivity.responseReady = false;
        byte[] packet = CommandBuilder.buildCommand(22);
        // Index 0, so the first protocol name is requested first.
        packet[4] = 0;
        packet[packet.length - 1] = 0;
        int sum = 0;
        for (int i = 0; i < packet.length - 1; i++)
        {
            sum += packet[i];
        }
        // ~sum + 1 equals -sum, so after the byte cast all bytes add to 0 mod 256; e.g. a sum of
        // 300 gives -300, cast to 212, and (300 + 212) % 256 = 0.
        packet[packet.length - 1] = (byte) (~sum + 1);
        sendPacket(packet);
        // Reset so a flag left by an earlier run does not carry over to the new poll handler.
        busy = false;
        pollHandler = new JournalSettingAUsbHandler(this);
        pollHandler.sendEmptyMessageDelayed(0, 300);
    }

    String[] getProtocolNames()
    {
        SharedPreferences preferences = getSharedPreferences("Protocols", MODE_PRIVATE);
        // protocol_name0 holds the count and the names sit at protocol_name1..n; a missing count
        // reads as -1 and yields an empty array.
        int itemCount = preferences.getInt("protocol_name0", -1);
        String[] resultList = new String[Math.max(itemCount, 0)];
        for (int i = 1; i <= itemCount; i++)
        {
            // A missing name reads as an empty string.
            resultList[i - 1] = preferences.getString("protocol_name" + i, "");
        }
        return resultList;
    }

    void saveProtocols(ArrayList<String> list)
    {
        SharedPreferences.Editor editor = getSharedPreferences("Protocols", MODE_PRIVATE).edit();
        // Same layout getProtocolNames reads. Keys above the new count stay in place but are
        // ignored, because the count limits every read.
        editor.putInt("protocol_name0", list.size());
        for (int i = 1; i <= list.size(); i++)
        {
            editor.putString("protocol_name" + i, list.get(i - 1));
        }
        // commit writes synchronously, so the names are stored when this returns.
        editor.commit();
    }

    /**
     * The name runs from byte 4 for length - 5 bytes or up to a zero byte, Windows-1251 coded.
     */
    String readProtocolName()
    {
        String protocolName = "";
        // Byte 0 is the frame length; e.g. a length of 12 gives 7 name bytes, read from 4 to 10,
        // and a length of 5 or less reads nothing.
        int nameLength = MainActivity.responseBuffer[0] - 5;
        try
        {
            // Space-filled buffer: bytes that are not overwritten stay spaces and are trimmed off,
            // and its capacity caps the name length.
            ByteBuffer inBuffer = ByteBuffer.wrap("                ".getBytes());
            // Stops at the name length, the buffer capacity or the first zero byte, whichever
            // comes first.
            for (int i = 4; i < nameLength + 4 && i - 4 < inBuffer.capacity() && MainActivity.responseBuffer[i] != 0; i++)
            {
                inBuffer.put(i - 4, (byte) MainActivity.responseBuffer[i]);
            }
            // If decoding fails, the name stays empty.
            protocolName = Charset.forName("Windows-1251").newDecoder().decode(inBuffer).toString().trim();
        }
        catch (CharacterCodingException ignored)
        {
        }
        return protocolName;
    }

    public void showCustomToast(String message)
    {
        View layout = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
        ((ImageView) layout.findViewById(R.id.imageView1)).setImageResource(R.drawable.alarm);
        TextView text = (TextView) layout.findViewById(R.id.textView1);
        text.setText(message);
        // OR-ing 0xff000000 forces full opacity even if the stored colour has no alpha; e.g.
        // 0x00336699 becomes 0xff336699.
        text.setTextColor(0xff000000 | ColorPickerActivity.currentColor2);
        layout.setBackgroundResource(R.drawable.backrepeat_l);
        Drawable drawable = layout.getBackground();
        // mutate gives this toast its own drawable state, so the repeat tiling does not change the
        // shared state other views use for the same resource.
        if (drawable instanceof BitmapDrawable)
        {
            ((BitmapDrawable) drawable).mutate();
            ((BitmapDrawable) drawable).setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
        }
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
