/*
 * Shows a list of settings entries and, for the tapped row, opens a sub-screen, a bundled PDF
 * guide or an about dialog. It also sends byte commands as broadcasts: startDataCheck and
 * startDataInit clear MainActivity.responseReady, send a command, show a progress dialog and pass
 * the follow-up to a handler object after a short delay. readProtocolName decodes a name from
 * MainActivity.responseBuffer, and saveProtocols and loadProtocols store the list of names. The
 * options menu picks a device, whose address is saved to two preference files and leads to
 * AlertService_bind being stopped and, for most addresses, restarted.
 */
package com.eldanix.boat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Timer;

public class Journal_setting_A1 extends ListActivity {
    /**
     * Row order here drives openMenuItem, because onCreate gives this array to the adapter, so
     * position N in the switch is entry N here. Reordering or inserting entries needs the switch
     * changed to match.
     */
    public static final String[] menuItems = { "Оформление", "Настройки информера", "Элемент 'Меню'", "Настройки Виджета", "Запрос на включение БТ", "Показ поездки", "Автозапуск приложения", "Звук", "Калибровка акселерометра", "Краткое руководство (pdf)", "О программе" };
    /**
     * Same entries as menuItems but without the fifth one, so it has ten items instead of eleven.
     */
    public static final String[] menuItemsAlt = { "Оформление", "Настройки информера", "Элемент 'Меню'", "Настройки Виджета", "Показ поездки", "Автозапуск приложения", "Звук", "Калибровка акселерометра", "Краткое руководство (pdf)", "О программе" };
    final String MAC_ADDRESS_KEY = "mac";
    public static int mode = 0;
    SharedPreferences preferences;
    Handler handler;
    /**
     * checkDialog and checkHandler are created by startDataCheck, and initDialog and initHandler
     * by startDataInit. The handler objects receive this activity so they can reach these dialogs.
     */
    ProgressDialog checkDialog;
    Handler checkHandler;
    ProgressDialog initDialog;
    Handler initHandler;
    SettingItemAdapter menuAdapter;
    boolean busy = false;
    /**
     * Set in onCreate and cleared in onDestroy, so other classes see null once the activity is
     * destroyed.
     */
    public static Journal_setting_A1 instance;
    Runnable dataCheckTask = new JournalSettingA1DataCheckTask(this);
    Runnable noReplyTask = new JournalSettingA1NoReplyRunnable(this);

    public Journal_setting_A1() {
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count actually read so a
     * short final chunk adds no stale bytes. It closes neither stream, leaving that to the caller.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] chunk = new byte[1024];

        while(true) {
            int read = input.read(chunk);
            if (read == -1) {
                return;
            }

            output.write(chunk, 0, read);
        }
    }

    /**
     * Lists the top-level assets and copies the first entry whose name matches the guide file,
     * ignoring case, into the app's internal files dir. After a successful copy it returns at
     * once. A failed copy is only logged and the loop keeps going.
     */
    private void copyPdfFromAssets() {
        AssetManager assets = this.getAssets();
        String[] files = null;

        try {
            files = assets.list("");
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }

        for(int index = 0; index < files.length; ++index) {
            if (files[index].equalsIgnoreCase("mpc_800_b.pdf")) {
                try (InputStream input = assets.open(files[index]);
                     OutputStream output = new FileOutputStream(this.getFilesDir() + "/mpc_800_b.pdf")) {
                    this.copyStream(input, output);
                    output.flush();
                    return;
                } catch (Exception e) {
                    Log.e("tag", e.getMessage());
                }
            }
        }

    }

    public void openPdf() {
        // The guide is copied out of the assets only on first use. Later calls reuse the file
        // already in the files dir.
        if (!(new File(this.getFilesDir(), "mpc_800_b.pdf")).exists()) {
            this.copyPdfFromAssets();
        }

        File file = new File(this.getFilesDir(), "mpc_800_b.pdf");
        // A FileProvider content URI is used so an outside PDF viewer can open a file that lives
        // in private storage. The authority string must match the provider declared for the app.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, "com.eldanix.boat.fileprovider", file)
                : FileProvider.getUriForFile(this, "com.eldanix.boat.fileprovider", file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // The first flag lets the viewer read the private file through the content URI. The
        // second keeps the viewer activity out of history.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        // If no installed app handles application/pdf, a short toast is shown instead of the
        // activity crashing.
        try {
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Can't read pdf file", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Positions 0 to 8 each start a separate settings screen. Position 9 opens the PDF guide, and
     * position 10 shows dialog 33, whose text is filled in by onPrepareDialog. Any other position
     * does nothing.
     */
    void openMenuItem(int position) {
        switch(position) {
            case 0: {
                Intent intent = new Intent();
                intent.setClass(this.getApplicationContext(), Journal_setting_B41.class);
                this.startActivity(intent);
                break;
            }
            case 1: {
                Intent intent = new Intent();
                intent.setClass(this.getApplicationContext(), Journal_setting_B1.class);
                this.startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent();
                intent.setClass(this.getApplicationContext(), Journal_setting_B2.class);
                this.startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent();
                intent.setClass(this.getApplicationContext(), Journal_setting_B4_widget.class);
                this.startActivity(intent);
                break;
            }
            case 4: {
                Intent intent = new Intent();
                intent.setClass(this.getApplicationContext(), Journal_setting_B6.class);
                this.startActivity(intent);
                break;
            }
            case 5: {
                Intent intent = new Intent();
                intent.setClass(this.getApplicationContext(), Journal_setting_B7.class);
                this.startActivity(intent);
                break;
            }
            case 6: {
                Intent intent = new Intent();
                intent.setClass(this.getApplicationContext(), Journal_setting_B3.class);
                this.startActivity(intent);
                break;
            }
            case 7: {
                Intent intent = new Intent();
                intent.setClass(this.getApplicationContext(), Journal_setting_B10.class);
                this.startActivity(intent);
                break;
            }
            case 8: {
                Intent intent = new Intent();
                intent.setClass(this.getApplicationContext(), Journal_setting_B11.class);
                this.startActivity(intent);
                break;
            }
            case 9:
                this.openPdf();
                break;
            case 10:
                this.showDialog(33);
                break;
            default:
                break;
        }

    }

    public void showCustomToast(String message) {
        View layout = this.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup)this.findViewById(R.id.custom_toast_layout_id));
        ((ImageView)layout.findViewById(R.id.imageView1)).setImageResource(R.drawable.alarm);
        TextView text = (TextView)layout.findViewById(R.id.textView1);
        text.setText(message);
        // OR-ing with 0xFF000000 forces full alpha, so a stored color with zero alpha still shows.
        int color = ColorPickerActivity.currentColor2 | 0xFF000000;
        text.setTextColor(color);
        layout.setBackgroundResource(R.drawable.backrepeat_l);
        Drawable background = layout.getBackground();
        if (background != null && background instanceof BitmapDrawable) {
            BitmapDrawable bitmapBackground = (BitmapDrawable)background;
            // mutate gives this background its own state, so setting the tile mode does not change
            // other views that load the same drawable resource.
            bitmapBackground.mutate();
            bitmapBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }

        // The toast uses the inflated custom layout centred vertically, rather than the stock text
        // toast.
        Toast toast = new Toast(this.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Layout used by loadProtocols: protocol_name0 holds the count and protocol_name1 to
     * protocol_nameN hold the names. For example, ["A","B"] stores 2, "A" and "B". Keys left over
     * from a longer earlier list stay stored but are ignored, because the count limits reading.
     */
    void saveProtocols(ArrayList names) {
        SharedPreferences.Editor editor = this.getSharedPreferences("Protocols", MODE_PRIVATE).edit();
        editor.putInt("protocol_name0", names.size());

        for(int index = 1; index <= names.size(); ++index) {
            editor.putString("protocol_name" + index, (String)names.get(index - 1));
        }

        editor.commit();
    }

    /**
     * The command bytes travel in the broadcast_result extra, with broadcast_task fixed at 100.
     */
    protected void sendBroadcastData(byte[] data) {
        Intent intent = new Intent("com.magictronics");
        intent.putExtra("broadcast_task", 100);
        intent.putExtra("broadcast_result", data);
        this.sendBroadcast(intent);
    }

    /**
     * The same address goes both to this activity's own preferences under "mac" and to the shared
     * "bt_file" file under "BT_MAC". commit writes synchronously before returning.
     */
    void saveMacAddress() {
        this.preferences = this.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(MAC_ADDRESS_KEY, MainActivity.macAddress);
        editor.commit();
        SharedPreferences.Editor btEditor = this.getSharedPreferences("bt_file", MODE_PRIVATE).edit();
        btEditor.putString("BT_MAC", MainActivity.macAddress);
        btEditor.commit();
    }

    /**
     * max is the progress limit of the init dialog, which cannot be cancelled. The protocol list
     * is emptied first so names gathered by the follow-up steps start fresh.
     */
    void startDataInit(int max) {
        MainActivity.protocolList.clear();
        this.initDialog = new ProgressDialog(this);
        this.initDialog.setMessage("Инициализация данных");
        this.initDialog.setMax(max);
        this.initDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.initDialog.setProgressDrawable(this.getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        this.initDialog.setCancelable(false);
        this.initDialog.show();
        MainActivity.responseReady = false;
        byte[] command = CommandBuilder.buildCommand(22);
        // Byte 4 carries the dialog's current progress. For a dialog just created this is 0.
        command[4] = (byte)this.initDialog.getProgress();
        command[command.length - 1] = 0;

        // Last byte is the two's complement of the sum of all preceding bytes
        byte sum = 0;
        for(int index = 0; index < command.length - 1; ++index) {
            sum += command[index];
        }

        // Negating the sum makes all bytes add up to zero modulo 256. For example, if the bytes
        // before the last sum to 0x37, the checksum is 0xC9, and 0x37 + 0xC9 = 0x100, which wraps
        // to 0.
        command[command.length - 1] = (byte)(~sum + 1);
        this.sendBroadcastData(command);
        this.busy = false;
        this.initHandler = new JournalSettingA1Handler(this);
        // The follow-up runs in JournalSettingA1Handler 300 ms later, giving the command time to
        // be answered.
        this.initHandler.sendEmptyMessageDelayed(0, 300L);
    }

    /**
     * Unlike startDataInit, the command is sent before the dialog is built. This dialog has a
     * fixed maximum of 200 and stays cancelable. DataCheckHandler takes over 200 ms later.
     */
    void startDataCheck() {
        MainActivity.responseReady = false;
        this.sendBroadcastData(CommandBuilder.buildCommand(21));
        this.checkDialog = new ProgressDialog(this);
        this.checkDialog.setMessage("Проверка данных");
        this.checkDialog.setMax(200);
        this.checkDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.checkDialog.setProgressDrawable(this.getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        this.checkDialog.show();
        this.checkHandler = new DataCheckHandler(this);
        this.checkHandler.sendEmptyMessageDelayed(0, 200L);
    }

    /**
     * If no count has ever been saved this returns an empty array, and any missing name slot comes
     * back as an empty string.
     */
    String[] loadProtocols() {
        SharedPreferences prefs = this.getSharedPreferences("Protocols", MODE_PRIVATE);
        int count = prefs.getInt("protocol_name0", -1);
        String[] names = new String[0];
        if (count != -1) {
            names = new String[count];

            for(int index = 1; index <= count; ++index) {
                names[index - 1] = prefs.getString("protocol_name" + index, "");
            }
        }

        return names;
    }

    String readProtocolName() {
        String name = "";
        // Byte 0 of the response is taken as the packet length. The name bytes start at index 4
        // and take up the length minus 5.
        int packetLength = MainActivity.responseBuffer[0];

        try {
            int textLength = packetLength - 5;
            CharsetDecoder decoder = Charset.forName("Windows-1251").newDecoder();
            // Space-padded buffer that receives the name bytes
            byte[] padded = new byte[]{32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32};
            ByteBuffer buffer = ByteBuffer.wrap(padded);

            // Each byte lands at position - 4, so slots 0..15 hold at most 16 name bytes and trim()
            // strips the padding.
            for(int position = 4; position < textLength + 4 && position - 4 < buffer.capacity() && MainActivity.responseBuffer[position] != 0; ++position) {
                buffer.put(position - 4, (byte)MainActivity.responseBuffer[position]);
            }

            // The bytes are decoded as Windows-1251 text. If decoding fails, the catch leaves the
            // name as an empty string.
            name = decoder.decode(buffer).toString();
            name = name.trim();
        } catch (CharacterCodingException e) {
        }

        return name;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 1:
                // Request 1 returns the picked device. Nothing happens if the address is unchanged.
                if (resultCode == RESULT_OK && !MainActivity.macAddress.equals(data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS))) {
                    MainActivity.macAddress = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    this.saveMacAddress();
                    // The all-zero address only stops the service. Any other address also
                    // schedules DelayedRestartTask on a Timer thread 1500 ms later, after the
                    // stop.
                    if (MainActivity.macAddress.equals("00:00:00:00:00:00")) {
                        this.stopService(new Intent(this.getApplicationContext(), AlertService_bind.class));
                    } else {
                        this.stopService(new Intent(this.getApplicationContext(), AlertService_bind.class));
                        Timer timer = new Timer();
                        timer.schedule(new DelayedRestartTask(this), 1500L);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The click listener receives this activity so a tap can reach openMenuItem.
        this.getListView().setOnItemClickListener(new MenuItemClickListener(this));
        this.handler = new Handler();
        this.menuAdapter = new SettingItemAdapter(this, menuItems);
        this.setListAdapter(this.menuAdapter);
        instance = this;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item ids 1, 2 and 3 are the ones tested in onOptionsItemSelected and must stay in
        // step with it.
        menu.add(0, 1, 0, "Выбор устройства");
        menu.add(0, 2, 1, "Подключение");
        menu.add(0, 3, 2, "Обновление ПО");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 1 picks the device for request 1 (handled in onActivityResult), item 2 opens the
        // connection screen.
        if (item.getItemId() == 1) {
            this.startActivityForResult(new Intent(this, DeviceListActivity.class), 1);
        } else if (item.getItemId() == 2) {
            this.startActivity(new Intent(this, Journal_setting_B4.class));
        } else if (item.getItemId() == 3) {
            // firmware update and settings backup, reachable while the link is locked ("Настройки > Обновление ПО")
            this.startActivity(new Intent(this, com.eldanix.bootloader.FileexplorerActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // DialogFactory builds each managed dialog by id. Dialog 33 is then filled in by
        // onPrepareDialog.
        return DialogFactory.createDialog(id, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch(id) {
            case 33:
                // This runs every time the dialog is shown, so the version text is set both as the
                // alert message and in the custom ad_text1 and ad_text2 views of the dialog
                // layout.
                String message = "Версия : 26.08.2026 (82)" + "\n" + "Для МК: MPC881";
                AlertDialog alert = (AlertDialog)dialog;
                alert.setMessage(message);
                ((TextView)dialog.getWindow().findViewById(R.id.ad_text1)).setText("О программе");
                ((TextView)dialog.getWindow().findViewById(R.id.ad_text2)).setText(message);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the list to redraw its rows when the user returns from a sub-screen, so the rows
        // reflect the current data.
        this.menuAdapter.notifyDataSetChanged();
    }
}
