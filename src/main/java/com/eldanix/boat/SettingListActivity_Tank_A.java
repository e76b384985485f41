/*
 * Settings screen for one of five tanks. The tank is chosen by the "number_system" extra and kept
 * in the static numberSystem, which also picks the title. Tapping a row records selectedItem and
 * then opens that tank's seven-point calibration screen, sends read command 24 and starts a
 * waiting thread, or asks for confirmation. When applyValue receives a value, it builds a packet
 * from the static tables indexed by selectedItem and the tank's column, sends it and starts a
 * second waiting thread, and a tank size is also saved in the "multiscreens" preferences.
 * showCalibrationProgress runs a separate path that sends command 55 and is driven by
 * TankProgressHandler.
 */
package com.eldanix.boat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Shader;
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

import java.util.ArrayList;

public class SettingListActivity_Tank_A extends SettingListActivity_B0 {
    /**
     * Built in onCreate, and onResume asks it to redraw.
     */
    SettingItemAdapter menuAdapter;

    public static final String[] menuItems = {
            "Калибровка по 7 точкам",
            "Задать точку калибр.бака",
            "Сброс калибровок",
            "Размер Бака"};
    Runnable progressTask;
    Runnable messageTask;
    /**
     * Field initialisers such as this run before the constructor body, and each one gets this
     * activity.
     */
    Runnable loaderTask = new TankDialogTask(this);
    // No reply or an unknown status: the settings screens' no-reply notice.
    Runnable failureTask = timeoutTask;
    String statusMessage = "";
    /**
     * Each showCalibrationProgress call replaces this with a new dialog.
     */
    ProgressDialog progressDialog;
    Handler uiHandler;

    static final int[] dialogIds;



    // Per-menu-item command tables, indexed by the selected menu item
    private static final int[] readCommands;
    private static final int[] packetCodes;
    private static final int[] thirdBatch;
    private static final int[] tank1Subs;
    private static final int[] tank2Subs;
    private static final int[] tank3Subs;
    private static final int[] tank4Subs;
    private static final int[] tank5Subs;
    private static final int[] ninthBatch;
    private static final int[] tank1Addresses;
    private static final int[] tank2Addresses;
    private static final int[] tank3Addresses;
    private static final int[] tank4Addresses;
    private static final int[] tank5Addresses;
    private static final int[] packetSizes;
    private static final int[] sixteenthBatch;

    static final int[] tank1Offsets;
    static final int[] tank2Offsets;
    static final int[] tank3Offsets;
    static final int[] tank4Offsets;
    static final int[] tank5Offsets;
    private static final int[] twelfthBatch2;

    public static String DEVICE_ADDRESS_KEY;
    public static ArrayList tankList;
    /**
     * Static, so it holds the tank of the most recently created instance of this screen.
     * applyValue, openSettingScreen and onCreate all read it, and a value outside 0–4 matches none
     * of their tank branches.
     */
    public static int numberSystem;

    static {
        dialogIds = new int[] { 3, 2, 3, 2 };
        // Items 1 and 3 both send command 24 from openSettingScreen.
        readCommands = new int[] { 0, 24, 0, 24 };
        packetCodes = new int[] { 6, 6, 2, 10 };
        thirdBatch = new int[] { 16, 46, 32, 47 };
        tank1Subs = new int[] { 16, 39, 33, 47 };
        tank2Subs = new int[] { 16, 40, 33, 47 };
        tank3Subs = new int[] { 16, 41, 33, 47 };
        tank4Subs = new int[] { 16, 42, 33, 47 };
        tank5Subs = new int[] { 16, 43, 33, 47 };
        // Only the last entry of these tables is non-zero. Positions 0–2 get 0, position 3 gets
        // 772 or 816–820. tank1Addresses through tank5Addresses are picked per tank 0–4 as the
        // fourth packet argument.
        ninthBatch = new int[] { 0, 0, 0, 772 };
        tank1Addresses = new int[] { 0, 0, 0, 816 };
        tank2Addresses = new int[] { 0, 0, 0, 817 };
        tank3Addresses = new int[] { 0, 0, 0, 818 };
        tank4Addresses = new int[] { 0, 0, 0, 819 };
        tank5Addresses = new int[] { 0, 0, 0, 820 };
        // packetSizes is the third packet argument for every tank.
        packetSizes = new int[] { 0, 2, 1, 2 };
        sixteenthBatch = new int[] { 3, 3, 3, 47 };
        tank1Offsets = new int[] { 3, 3, 3, 3 };
        tank2Offsets = new int[] { 3, 3, 3, 5 };
        tank3Offsets = new int[] { 3, 3, 3, 7 };
        tank4Offsets = new int[] { 3, 3, 3, 9 };
        tank5Offsets = new int[] { 3, 3, 3, 11 };
        twelfthBatch2 = new int[] { 1, 1, 1, 2 };
        SettingListActivity_Tank_A.DEVICE_ADDRESS_KEY = "device_address";
        SettingListActivity_Tank_A.tankList = new ArrayList();
        SettingListActivity_Tank_A.numberSystem = 0;
    }

    /**
     * Both runnables are bound to this activity.
     */
    public SettingListActivity_Tank_A() {
        this.progressTask = new TankCalibrationProgressTask(this);
        this.messageTask = new TankShowStatusTask(this);
    }

    /**
     * Each call starts a new TankWaitResultTask thread. openSettingScreen calls it after read
     * command 24.
     */
    protected void startWorker() {
        new Thread(new TankWaitResultTask(this)).start();
    }

    /**
     * The superclass handles the value first. Each tank selects a column pair: 0→tank1Subs/
     * tank1Addresses, 1→tank2Subs/tank2Addresses, up to 4→tank5Subs/tank5Addresses. For example,
     * item 3 on tank 1 sends buildPacket(10, 47, 2, 817, value).
     */
    @Override
    protected void applyValue(final float n) {
        super.applyValue(n);
        // Item 1 example: on tank 0, a value of 12.7 truncates to 12 and gives buildPacket(6, 39,
        // 2, 0, 12).
        if (SettingListActivity_Tank_A.selectedItem == 1) {
            // The (int) cast truncates toward zero, so 12.7 becomes 12 and -0.9 becomes 0.
            final int n2 = (int)n;
            if (SettingListActivity_Tank_A.numberSystem == 0) {
                this.sendPacket(PacketBuilder.buildPacket(SettingListActivity_Tank_A.packetCodes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank1Subs[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.packetSizes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank1Addresses[SettingListActivity_Tank_A.selectedItem], n2));
            }
            else if (SettingListActivity_Tank_A.numberSystem == 1) {
                this.sendPacket(PacketBuilder.buildPacket(SettingListActivity_Tank_A.packetCodes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank2Subs[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.packetSizes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank2Addresses[SettingListActivity_Tank_A.selectedItem], n2));
            }
            else if (SettingListActivity_Tank_A.numberSystem == 2) {
                this.sendPacket(PacketBuilder.buildPacket(SettingListActivity_Tank_A.packetCodes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank3Subs[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.packetSizes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank3Addresses[SettingListActivity_Tank_A.selectedItem], n2));
            }
            else if (SettingListActivity_Tank_A.numberSystem == 3) {
                this.sendPacket(PacketBuilder.buildPacket(SettingListActivity_Tank_A.packetCodes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank4Subs[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.packetSizes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank4Addresses[SettingListActivity_Tank_A.selectedItem], n2));
            }
            else if (SettingListActivity_Tank_A.numberSystem == 4) {
                this.sendPacket(PacketBuilder.buildPacket(SettingListActivity_Tank_A.packetCodes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank5Subs[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.packetSizes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank5Addresses[SettingListActivity_Tank_A.selectedItem], n2));
            }
            // This thread starts even when numberSystem matched no branch and nothing was sent.
            this.startSecondWorker();
        }
        else if (SettingListActivity_Tank_A.selectedItem == 2) {
            // Reset: the tank number is sent as the value
            if (SettingListActivity_Tank_A.numberSystem == 0) {
                // For this item only the value changes with the tank, since every tankNSubs[2] is
                // 33 and every tankNAddresses[2] is 0. Tank 0 gives buildPacket(2, 33, 1, 0, 0)
                // and tank 2 gives buildPacket(2, 33, 1, 0, 2).
                this.sendPacket(PacketBuilder.buildPacket(SettingListActivity_Tank_A.packetCodes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank1Subs[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.packetSizes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank1Addresses[SettingListActivity_Tank_A.selectedItem], 0));
            }
            else if (SettingListActivity_Tank_A.numberSystem == 1) {
                this.sendPacket(PacketBuilder.buildPacket(SettingListActivity_Tank_A.packetCodes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank2Subs[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.packetSizes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank2Addresses[SettingListActivity_Tank_A.selectedItem], 1));
            }
            else if (SettingListActivity_Tank_A.numberSystem == 2) {
                this.sendPacket(PacketBuilder.buildPacket(SettingListActivity_Tank_A.packetCodes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank3Subs[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.packetSizes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank3Addresses[SettingListActivity_Tank_A.selectedItem], 2));
            }
            else if (SettingListActivity_Tank_A.numberSystem == 3) {
                this.sendPacket(PacketBuilder.buildPacket(SettingListActivity_Tank_A.packetCodes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank4Subs[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.packetSizes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank4Addresses[SettingListActivity_Tank_A.selectedItem], 3));
            }
            else if (SettingListActivity_Tank_A.numberSystem == 4) {
                this.sendPacket(PacketBuilder.buildPacket(SettingListActivity_Tank_A.packetCodes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank5Subs[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.packetSizes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank5Addresses[SettingListActivity_Tank_A.selectedItem], 4));
            }
            this.startSecondWorker();
        }
        else {
            // Every item other than 1 and 2 lands here, item 3 included. Besides being sent, the
            // value is saved under one preference key per tank: bak5, bak38, bak39, bak40 or bak41
            // for tanks 0–4.
            int n2 = (int)n;
            // Mode 0 is the value of MODE_PRIVATE, the same file and mode that Serv's
            // resetSettings clears.
            final SharedPreferences.Editor edit = this.getSharedPreferences("multiscreens", 0).edit();
            if (SettingListActivity_Tank_A.numberSystem == 0) {
                this.sendPacket(PacketBuilder.buildPacket(SettingListActivity_Tank_A.packetCodes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank1Subs[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.packetSizes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank1Addresses[SettingListActivity_Tank_A.selectedItem], n2));
                edit.putInt("bak5", n2);
            }
            else if (SettingListActivity_Tank_A.numberSystem == 1) {
                n2 = (int)n;
                this.sendPacket(PacketBuilder.buildPacket(SettingListActivity_Tank_A.packetCodes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank2Subs[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.packetSizes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank2Addresses[SettingListActivity_Tank_A.selectedItem], n2));
                edit.putInt("bak38", n2);
            }
            else if (SettingListActivity_Tank_A.numberSystem == 2) {
                n2 = (int)n;
                this.sendPacket(PacketBuilder.buildPacket(SettingListActivity_Tank_A.packetCodes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank3Subs[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.packetSizes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank3Addresses[SettingListActivity_Tank_A.selectedItem], n2));
                edit.putInt("bak39", n2);
            }
            else if (SettingListActivity_Tank_A.numberSystem == 3) {
                n2 = (int)n;
                this.sendPacket(PacketBuilder.buildPacket(SettingListActivity_Tank_A.packetCodes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank4Subs[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.packetSizes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank4Addresses[SettingListActivity_Tank_A.selectedItem], n2));
                edit.putInt("bak40", n2);
            }
            else if (SettingListActivity_Tank_A.numberSystem == 4) {
                n2 = (int)n;
                // Example: item 3 on tank 4 with 150 sends buildPacket(10, 47, 2, 820, 150) and
                // stores bak41 = 150.
                this.sendPacket(PacketBuilder.buildPacket(SettingListActivity_Tank_A.packetCodes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank5Subs[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.packetSizes[SettingListActivity_Tank_A.selectedItem], SettingListActivity_Tank_A.tank5Addresses[SettingListActivity_Tank_A.selectedItem], n2));
                edit.putInt("bak41", n2);
            }
            // commit writes synchronously on this thread before the waiting thread starts. If no
            // branch matched, the editor holds no changes.
            edit.commit();
            this.startSecondWorker();
        }
    }

    /**
     * selectedItem is set first because applyValue and onPrepareDialog read it later to pick the
     * table column and the dialog text.
     */
    void openSettingScreen(final int n) {
        final Intent intent = new Intent();
        SettingListActivity_Tank_A.selectedItem = n;
        switch (n) {
            case 0: {
                // Each tank has its own calibration activity class, and a numberSystem outside 0–4
                // opens nothing.
                if (SettingListActivity_Tank_A.numberSystem == 0) {
                    intent.setClass(this.getApplicationContext(), SettingListActivity_B4_tank7_1.class);
                    this.startActivity(intent);
                    break;
                }
                if (SettingListActivity_Tank_A.numberSystem == 1) {
                    intent.setClass(this.getApplicationContext(), SettingListActivity_B4_tank7_2.class);
                    this.startActivity(intent);
                    break;
                }
                if (SettingListActivity_Tank_A.numberSystem == 2) {
                    intent.setClass(this.getApplicationContext(), SettingListActivity_B4_tank7_3.class);
                    this.startActivity(intent);
                    break;
                }
                if (SettingListActivity_Tank_A.numberSystem == 3) {
                    intent.setClass(this.getApplicationContext(), SettingListActivity_B4_tank7_4.class);
                    this.startActivity(intent);
                    break;
                }
                if (SettingListActivity_Tank_A.numberSystem == 4) {
                    intent.setClass(this.getApplicationContext(), SettingListActivity_B4_tank7_5.class);
                    this.startActivity(intent);
                    break;
                }
                break;
            }
            // Items 1 and 3 both send command readCommands[n], which is 24, and then wait for the
            // reply.
            case 1: {
                this.sendPacket(CommandBuilder.buildCommand(SettingListActivity_Tank_A.readCommands[SettingListActivity_Tank_A.selectedItem]));
                this.startWorker();
                break;
            }
            case 2: {
                // Dialog 3 is the confirmation that onPrepareDialog fills with the item name.
                this.showDialog(3);
                break;
            }
            case 3: {
                this.sendPacket(CommandBuilder.buildCommand(SettingListActivity_Tank_A.readCommands[SettingListActivity_Tank_A.selectedItem]));
                this.startWorker();
                break;
            }
            // Reached only for n outside 0–3, and it opens tank 0's calibration screen whatever
            // numberSystem holds.
            default: {
                intent.setClass(this.getApplicationContext(), SettingListActivity_B4_tank7_1.class);
                this.startActivity(intent);
                break;
            }
        }
    }

    /**
     * Builds the toast from the custom_toast layout with the alarm icon and a tiled background,
     * centres it vertically and shows it for the short duration.
     */
    @Override
    public void showToast(final String s) {
        final View inflate = this.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup)this.findViewById(R.id.custom_toast_layout_id));
        ((ImageView)inflate.findViewById(R.id.imageView1)).setImageResource(R.drawable.alarm);
        final TextView textView = (TextView)inflate.findViewById(R.id.textView1);
        textView.setText(s);
        // OR-ing with 0xFF000000 forces full alpha, so a stored color such as 0x00FF0000 is drawn
        // as 0xFFFF0000 instead of being invisible.
        textView.setTextColor(ColorPickerActivity.currentColor2 | 0xFF000000);
        inflate.setBackgroundResource(R.drawable.backrepeat_l);
        final Drawable background = inflate.getBackground();
        if (background != null && background instanceof BitmapDrawable) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable)background;
            // mutate gives this drawable its own state, so changing the tile mode does not affect
            // other views that use the same drawable resource.
            bitmapDrawable.mutate();
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        final Toast toast = new Toast(this.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(inflate);
        toast.show();
    }

    /**
     * Each call starts a new TankWaitResultMessageTask thread. Every branch of applyValue ends by
     * calling it.
     */
    public void startSecondWorker() {
        new Thread(new TankWaitResultMessageTask(this)).start();
    }

    Handler progressHandler;
    /**
     * Reset to false at the start of each calibration run in showCalibrationProgress.
     */
    boolean replyMissed = false;
    int pointCount = 0;
    int pointIndex = 0;

    /**
     * The progress bar is horizontal with a maximum of 110 and cannot be cancelled.
     */
    public void showCalibrationProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Выполняется процесс ");
        progressDialog.setMax(110);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressDrawable(this.getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The flag is cleared before command 55 goes out, so any true value read later was set
        // after this send.
        MainActivity.responseReady = false;
        byte[] calibrateTankCommand = CommandBuilder.buildCommand(55);
        sendPacket(calibrateTankCommand);
        replyMissed = false;
        // A new handler is created for each run and bound to the calling thread's looper. Its
        // first empty message arrives 300 ms later.
        progressHandler = new TankProgressHandler(this);
        progressHandler.sendEmptyMessageDelayed(0, 300L);
    }

    /**
     * selectedItem decides the text: item 1 gets the calibration point message, and every other
     * item gets the generic "Выполнено".
     */
    protected void showCalibrationResult() {
        if (selectedItem == 1) {
            showToast("Точка калибровки бака установлена");
        } else {
            showToast("Выполнено");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Defaults to tank 0 when the extra is absent. Because the field is static, this
        // overwrites the tank seen by any other instance.
        SettingListActivity_Tank_A.numberSystem = this.getIntent().getIntExtra("number_system", 0);

        this.uiHandler = new Handler();
        getListView().setOnItemClickListener(new TankItemClickListener2(this));
        this.menuAdapter = new SettingItemAdapter(this, menuItems);

        this.setListAdapter(this.menuAdapter);
        // The generic title stays only when numberSystem is outside 0–4, since each tank branch
        // below replaces it.
        this.setTitle("Настройки бака");
        if (SettingListActivity_Tank_A.numberSystem == 0) {
            this.setTitle("Бак топливо 1");
        } else if (SettingListActivity_Tank_A.numberSystem == 1) {
            this.setTitle("Бак топливо 2");
        } else if (SettingListActivity_Tank_A.numberSystem == 2) {
            this.setTitle("Бак питьевой воды ");
        } else if (SettingListActivity_Tank_A.numberSystem == 3) {
            this.setTitle("Бак техн. воды ");
        } else if (SettingListActivity_Tank_A.numberSystem == 4) {
            this.setTitle("Бак септика");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int n, Dialog dialog) {
        super.onPrepareDialog(n, dialog);
        if (n == 3) {
            final AlertDialog alertDialog = (AlertDialog)dialog;
            alertDialog.setMessage(menuItems[SettingListActivity_Tank_A.selectedItem]);
            final String string = menuItems[SettingListActivity_Tank_A.selectedItem];
            dialog.setTitle("Выполнить");
            final TextView textView = (TextView)dialog.getWindow().findViewById(R.id.ad_text1);
            textView.setText("Выполнить");
            final TextView textView2 = (TextView)dialog.getWindow().findViewById(R.id.ad_text2);
            textView2.setText(string);
        }
        if (n == 2) {
            final AlertDialog alertDialog2 = (AlertDialog)dialog;
            alertDialog2.setMessage(menuItems[SettingListActivity_Tank_A.selectedItem]);
            dialog.setTitle("Введите значение");
            String s = menuItems[SettingListActivity_Tank_A.selectedItem];
            // For item 1, a currentValue of -1 adds no point count and leaves just the item name.
            // Any other value is appended, so 4 gives "Задано точек: 4" on a second line.
            if (SettingListActivity_Tank_A.selectedItem == 1) {
                if (SettingListActivity_Tank_A.currentValue != -1) {
                    s = menuItems[SettingListActivity_Tank_A.selectedItem] + "\n" + "Задано точек: " + SettingListActivity_Tank_A.currentValue;
                    alertDialog2.setMessage(s);
                }
            }
            else if (SettingListActivity_Tank_A.selectedItem == 3) {
                // Item 3 shows the current size and pre-fills the shared DialogFactory.inputField.
                // For example, 200 gives "Размер Бака :200 л" and sets the field to "200".
                alertDialog2.setMessage(menuItems[SettingListActivity_Tank_A.selectedItem] + " :" + SettingListActivity_Tank_A.currentValue + " л");
                s = menuItems[SettingListActivity_Tank_A.selectedItem] + " :" + SettingListActivity_Tank_A.currentValue + " л";
                DialogFactory.inputField.setText("" + SettingListActivity_Tank_A.currentValue);


            }
            // For every item, the caret moves to the end of whatever the field holds, so typing
            // appends to it. This needs DialogFactory.inputField to have been created for this
            // dialog.
            final int length = DialogFactory.inputField.getText().length();
            DialogFactory.inputField.setSelection(length, length);
            final TextView textView3 = (TextView)dialog.getWindow().findViewById(R.id.ad_text1);
            textView3.setText("Введите значение");
            final TextView textView4 = (TextView)dialog.getWindow().findViewById(R.id.ad_text2);
            textView4.setText(s);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows each time the screen returns to the front.
        this.menuAdapter.notifyDataSetChanged();
    }
}
