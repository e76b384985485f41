/*
 * Shows a four-row service menu and talks to the device only through broadcasts. Rows 0 and 1 both
 * broadcast command 59 but start different waiting threads, row 2 broadcasts command 0x5f, and row
 * 3 asks for confirmation before a factory reset. The version, firmware and service strings start
 * as "- - -", and onPrepareDialog shows whatever they hold when dialog 33, 36 or 136 opens. A
 * static instance points at the live activity from onCreate until onDestroy, and resetSettings
 * wipes the stored preferences, reloads the colors and starts a reset thread.
 */
package com.eldanix.boat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class SettingListActivity_Serv extends ListActivity {

    SettingItemAdapter menuAdapter;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no screen of this class is
     * alive, and any code that reaches the activity through it must check for null.
     */
    public static SettingListActivity_Serv instance;

    public static int pendingCount = 0;
    public static int activeCount = 0;
    public static String[] menuItems = {"Версия ПО", "Прошивка", "Служебные", "Общий сброс"};
    public static ArrayList receivedList;
    public static ArrayList logList;
    Handler uiHandler;
    Runnable resetTask;
    Runnable noReplyTask;
    Runnable repeatRequestTask;
    Handler workHandler;
    /**
     * These fields are volatile so that a write made on any thread is seen by onPrepareDialog on
     * the main thread without locking.
     */
    volatile String mkFirmware;
    volatile String poFirmware;
    volatile String serviceInfo;
    volatile String mkType;
    volatile int mkVersion;
    Runnable versionTask;
    Runnable firmwareTask;
    Runnable serviceInfoTask;
    public static int[] dataBuffer = new int[840];




    static {
        receivedList = new ArrayList();
        logList = new ArrayList();
    }

    /**
     * Every task and dialog runnable takes this activity. The display strings start at "- - -",
     * type "MPC" and version 0 until something replaces them.
     */
    public SettingListActivity_Serv() {
        this.resetTask = new ServFactoryResetTask(this);
        this.noReplyTask = new ServNoReplyDialogTask(this);
        this.repeatRequestTask = new ServRepeatRequestDialogTask(this);
        this.mkFirmware = "- - -";
        this.poFirmware = "- - -";
        this.serviceInfo = "- - -";
        this.mkType = "MPC";
        this.mkVersion = 0;
        this.versionTask = new ShowVersionTask(this);
        this.firmwareTask = new ReadFirmwareTask(this);
        this.serviceInfoTask = new ServInfoTask(this);
    }

    /**
     * Decodes the bytes between the buffer's position and limit as Windows-1251, then trims
     * characters up to U+0020, which removes trailing NUL padding. A decoder from newDecoder
     * reports malformed or unmappable bytes as CharacterCodingException, and that exception is
     * swallowed, so bad input returns an empty string rather than part of the text.
     */
    String decodeWindows1251(final ByteBuffer byteBuffer) {
        String string = "";
        try {
            string = Charset.forName("Windows-1251").newDecoder().decode(byteBuffer).toString();
            string = string.trim();
        } catch (CharacterCodingException ex) {
        }
        return string;
    }

    /**
     * Each call starts a new thread, and nothing here stops or joins it.
     */
    protected void startWorker() {
        new Thread(new ServWaitResultTask(this)).start();
    }

    @Override
    protected Dialog onCreateDialog(final int n) {
        return DialogFactory.createDialog(n, this);
    }

    /**
     * n is the tapped row of menuItems. Each command is broadcast before its waiting thread
     * starts. Rows 0 and 1 send identical bytes and differ only in the worker, and an index
     * outside 0–3 does nothing.
     */
    void runMenuAction(final int n) {
        switch (n) {
            case 0: {
                this.broadcastData(CommandBuilder.buildCommand(59));
                this.startWorker();
                break;
            }
            case 1:
                broadcastData(CommandBuilder.buildCommand(59));
                startSecondWorker();
                break;
            case 2: {
                broadcastData(CommandBuilder.buildCommand(0x5f));
                startThirdWorker();
                break;
            }
            case 3: {
                this.showDialog(32);
                break;
            }
        }
    }

    /**
     * Every outgoing packet is wrapped in an intent with the shared action, task code 100 and the
     * bytes under "broadcast_result". Any receiver of that action gets it, and the call returns
     * without waiting for a reply.
     */
    protected void broadcastData(byte[] bytes) {
        final Intent intent = new Intent("com.magictronics");
        intent.putExtra("broadcast_task", 100);
        intent.putExtra("broadcast_result", bytes);
        this.sendBroadcast(intent);
    }

    protected void startSecondWorker() {
        new Thread(new ServWaitResultAltTask(this)).start();
    }

    protected void startThirdWorker() {
        new Thread(new ServInfoWaitWorker(this)).start();
    }


    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // A Handler built without a looper binds to the calling thread's looper, here the main
        // thread, so runnables posted through uiHandler or workHandler run on the UI thread.
        this.uiHandler = new Handler();
        this.getListView().setOnItemClickListener(new ServItemClickListener(this));
        this.menuAdapter = new SettingItemAdapter(this, SettingListActivity_Serv.menuItems);
        this.setListAdapter(this.menuAdapter);
        // This is set only after the adapter is attached, so code that reaches the activity
        // through instance finds the list ready.
        SettingListActivity_Serv.instance = this;
        this.workHandler = new Handler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SettingListActivity_Serv.instance = null;
    }

    @Override
    protected void onPrepareDialog(final int n, final Dialog dialog) {
        super.onPrepareDialog(n, dialog);
        if (n == 32) {
            ((AlertDialog) dialog).setMessage("Общий сброс: Все установки будут сброшены на заводские!");
            dialog.setTitle("Выполнить?");
            ((TextView) dialog.getWindow().findViewById(R.id.ad_text1)).setText("Выполнить?");
            ((TextView) dialog.getWindow().findViewById(R.id.ad_text2)).setText("Общий сброс: Все установки будут сброшены на заводские!");
        }
        if (n == 33) {
            // With the defaults, the second line reads "Прошивка МК: - - - (0)", followed by a new
            // line and " MPC".
            final String string = "Версия программы: 26.08.2026 (82)" + "\n" + "Прошивка МК: " + this.mkFirmware
                    + " (" + this.mkVersion + ")" + "\n" + " " + this.mkType;
            ((AlertDialog) dialog).setMessage(string);
            ((TextView) dialog.getWindow().findViewById(R.id.ad_text1)).setText("Версия ПО");
            ((TextView) dialog.getWindow().findViewById(R.id.ad_text2)).setText(string);
        }
        if (n == 36) {
            final String string2 = " " + this.poFirmware;
            ((AlertDialog) dialog).setMessage(string2);
            ((TextView) dialog.getWindow().findViewById(R.id.ad_text1)).setText("Прошивка");
            ((TextView) dialog.getWindow().findViewById(R.id.ad_text2)).setText(string2);
        }
        if (n == 136) {
            final String string3 = " " + this.serviceInfo;
            ((AlertDialog) dialog).setMessage(string3);
            ((TextView) dialog.getWindow().findViewById(R.id.ad_text1)).setText("Служебные");
            ((TextView) dialog.getWindow().findViewById(R.id.ad_text2)).setText(string3);
        }
    }

    /**
     * Clears eleven preference files. Each commit writes synchronously before the next step runs.
     */
    protected void resetSettings() {
        this.getSharedPreferences("multiscreens", MODE_PRIVATE).edit().clear().commit();
        this.getSharedPreferences("Warn_intervals", MODE_PRIVATE).edit().clear().commit();
        this.getSharedPreferences("Warn_sound", MODE_PRIVATE).edit().clear().commit();
        this.getSharedPreferences("Gauge_multiscreen", MODE_PRIVATE).edit().clear().commit();
        this.getSharedPreferences("Params_multiscreen", MODE_PRIVATE).edit().clear().commit();
        this.getSharedPreferences("Graf_multiscreen", MODE_PRIVATE).edit().clear().commit();
        this.getSharedPreferences("Enable_sound", MODE_PRIVATE).edit().clear().commit();
        this.getSharedPreferences("Park_sound", MODE_PRIVATE).edit().clear().commit();
        this.getSharedPreferences("TO_date", MODE_PRIVATE).edit().clear().commit();
        this.getSharedPreferences("OSAGO_date", MODE_PRIVATE).edit().clear().commit();
        this.getSharedPreferences("Setting_color", MODE_PRIVATE).edit().clear().commit();
        // Setting_color was just cleared, so each getInt returns its default and the picker's
        // static colors go back to those defaults.
        final SharedPreferences sharedPreferences = this.getSharedPreferences("Setting_color", MODE_PRIVATE);
        ColorPickerActivity.currentColor0 = sharedPreferences.getInt("color0", -6750464);
        ColorPickerActivity.currentColor1 = sharedPreferences.getInt("color1", -8355712);
        ColorPickerActivity.currentColor2 = sharedPreferences.getInt("color2", -1);
        // Tasks 101 and 105 go out as two separate broadcasts with no byte payload.
        Intent intent = new Intent("com.magictronics");
        intent.putExtra("broadcast_task", 101);
        this.sendBroadcast(intent);
        intent = new Intent("com.magictronics");
        intent.putExtra("broadcast_task", 105);
        this.sendBroadcast(intent);
        // Dialog 15 is shown before the reset thread starts.
        this.showDialog(15);
        new Thread(new ResetWorker(this)).start();
    }

    public void startResetReplyWorker() {
        new Thread(new ResetReplyWorker(this)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();


        {
            // Redraws the rows each time the screen returns to the front.
            this.menuAdapter.notifyDataSetChanged();
            return;
        }

    }

    /**
     * The packet is broadcast before the reply worker starts. The worker therefore begins
     * waiting only once the request is out.
     */
    protected void sendInitCommand() {
        final byte[] buildPacket = PacketBuilder.buildPacket(2, 0, 4, 0, 0);
        broadcastData(buildPacket);
        startResetReplyWorker();
    }
}
