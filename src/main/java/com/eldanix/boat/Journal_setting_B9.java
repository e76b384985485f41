/*
 * Shows a one-row settings list whose only item steps a mode through 0, 1, 2, 3 and back to 0,
 * stored as "mode" in the "Setting_color" preferences. A click on row 0 reads the stored value
 * with getMode, advances it in cycleMode, saves it through saveMode and rewrites the row text with
 * the matching name: "Вручную", "По времени", "Бензин/Газ" or "Габариты". fillItems does the same
 * labelling from the stored value when the screen is created. Row texts live in the static
 * menuItems array, set by the static initializer and shared by every instance.
 */
package com.eldanix.boat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Journal_setting_B9 extends SettingListActivity_B0
{
    /**
     * One base text, so fillItems builds exactly one row and only index 0 is valid for labels and
     * menuItems.
     */
    private static final String[] labels = { "Вручную/время/газ-бенз/габ." };
    /**
     * Holds the displayed row text. The static block at the end of the class assigns it, and
     * updateLabel and cycleMode overwrite entry 0.
     */
    private static String[] menuItems;
    Handler handler;
    Runnable uiUpdateTask;
    public static int selectedItem;

    public Journal_setting_B9() {
        // Binds the deferred runnable to this activity; handler stays null until onCreate.
        this.uiUpdateTask = new JournalSettingB9DeferredRunnable(this);
    }

    int getMode() {
        // Reads the same file and key that Journal_setting_B8.saveSchema sets to 0, so after a
        // scheme save the next cycle here starts from 0 and moves to 1.
        return this.getSharedPreferences("Setting_color", MODE_PRIVATE).getInt("mode", 0);
    }

    /**
     * Mirrors the value into ColorPickerActivity.mode, which MainActivity's time switch reads, and
     * into spareValue3. Journal_setting_B8 checks the mode to decide whether a scheme switch
     * needs dialog 131 first.
     */
    void saveMode(final int mode) {
        ColorPickerActivity.mode = mode;
        ColorPickerActivity.spareValue3 = mode;
        final SharedPreferences.Editor edit = this.getSharedPreferences("Setting_color", MODE_PRIVATE).edit();
        edit.putInt("mode", mode);
        edit.commit();
    }

    /**
     * Advances the mode by one with wrap-around: 3 goes to 0, and any stored value outside 0..3,
     * such as 7 or -1, also goes to 0. The saved mode therefore always ends up in 0..3.
     */
    void cycleMode() {
        final int mode = this.getMode();
        int n;
        if (mode == 0) {
            n = 1;
        }
        else if (mode == 1) {
            n = 2;
        }
        else if (mode == 2) {
            n = 3;
        }
        else if (mode == 3) {
            n = 0;
        }
        else {
            n = 0;
        }
        // The mode is saved before the label is rebuilt. The label uses the computed n rather than
        // re-reading preferences, so the stored value and the row text always match.
        this.saveMode(n);
        // n is always in 0..3 at this point, so exactly one branch sets the row text.
        if (n == 0) {
            Journal_setting_B9.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_B9.labels[0])).append(SettingListActivity_B0.separator).append("Вручную").toString();
        }
        else if (n == 1) {
            Journal_setting_B9.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_B9.labels[0])).append(SettingListActivity_B0.separator).append("По времени").toString();
        }
        else if (n == 2) {
            Journal_setting_B9.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_B9.labels[0])).append(SettingListActivity_B0.separator).append("Бензин/Газ").toString();
        }
        else if (n == 3) {
            Journal_setting_B9.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_B9.labels[0])).append(SettingListActivity_B0.separator).append("Габариты").toString();
        }
    }

    /**
     * Labels row 0 from the stored mode, returning right after each match. Unlike cycleMode, any
     * value other than 0, 1 or 2, including out-of-range ones like 5, is shown as "Габариты". An n
     * of 100 changes nothing.
     */
    void updateLabel(final int n) {
        if (n != 100) {
            if (n == 0) {
                final int mode = this.getMode();
                if (mode == 0) {
                    Journal_setting_B9.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_B9.labels[0])).append(SettingListActivity_B0.separator).append("Вручную").toString();
                    return;
                }
                if (mode == 1) {
                    Journal_setting_B9.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_B9.labels[0])).append(SettingListActivity_B0.separator).append("По времени").toString();
                    return;
                }
                if (mode == 2) {
                    Journal_setting_B9.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_B9.labels[0])).append(SettingListActivity_B0.separator).append("Бензин/Газ").toString();
                    return;
                }
                Journal_setting_B9.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_B9.labels[0])).append(SettingListActivity_B0.separator).append("Габариты").toString();
            }
            else {
                // Rows other than 0 get the bare label plus separator.
                Journal_setting_B9.menuItems[n] = new StringBuilder(String.valueOf(Journal_setting_B9.labels[n])).append(SettingListActivity_B0.separator).toString();
            }
        }
    }

    @Override
    protected void onSettingClicked(final int position) {
        // The base class sees the click first; selectedPosition is then set so the dialog texts
        // refer to the clicked row.
        super.onSettingClicked(position);
        this.selectedPosition = position;
        if (this.selectedPosition == 0) {
            this.cycleMode();
        }
    }

    @Override
    protected void fillItems() {
        // The row count comes from labels, which has one entry.
        for (int i = 0; i < Journal_setting_B9.labels.length; ++i) {
            this.updateLabel(i);
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // menuItems has to be filled before the adapter is created from it.
        this.fillItems();
        this.listAdapter = new SettingAdapter2(this, Journal_setting_B9.menuItems);
        this.setListAdapter(this.listAdapter);
        this.handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty override, so no item handling happens through onListItemClick on this screen.
     */
    @Override
    protected void onListItemClick(final ListView listView, final View view, final int selectedItem, final long n) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Adjusts dialogs by id before each show: ids 3 and 31 get the title "Выполнить", with 31
     * choosing "Включить" or "Выключить" from toggleState. Id 2 asks for a value, and id 0 gets a
     * single-choice list.
     */
    @Override
    protected void onPrepareDialog(final int n, final Dialog dialog) {
        super.onPrepareDialog(n, dialog);
        if (n == 3) {
            ((AlertDialog)dialog).setMessage(Journal_setting_B9.labels[this.selectedPosition]);
            dialog.setTitle("Выполнить");
        }
        if (n == 31) {
            if (this.toggleState == 0) {
                ((AlertDialog)dialog).setMessage(String.valueOf(Journal_setting_B9.labels[this.selectedPosition]) + ": Включить");
            }
            else {
                ((AlertDialog)dialog).setMessage(String.valueOf(Journal_setting_B9.labels[this.selectedPosition]) + ": Выключить");
            }
            dialog.setTitle("Выполнить");
        }
        if (n == 2) {
            ((AlertDialog)dialog).setMessage(Journal_setting_B9.labels[this.selectedPosition]);
            dialog.setTitle("Введите значение");
            if (this.selectedPosition == 4) {
                ((AlertDialog)dialog).setMessage(String.valueOf(Journal_setting_B9.labels[this.selectedPosition]) + this.valueUnit);
            }
        }
        if (n == 0) {
            final ArrayList<String> list = new ArrayList<String>();
            list.add("Один");
            list.add("Пять");
            list.add("Шесть");
            // The current time is formatted fresh on every prepare, so this fourth entry changes
            // each time the dialog appears.
            list.add(new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())));
            final Context baseContext = this.getBaseContext();
            final int select_dialog_singlechoice = android.R.layout.select_dialog_singlechoice;
            final int text1 = android.R.id.text1;
            ((AlertDialog)dialog).getListView().setAdapter(new ArrayAdapter<String>(baseContext, select_dialog_singlechoice, text1, list));
            dialog.setTitle("Выбор значения");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    static {
        // Runs once when the class loads, so row 0 shows the bare text until fillItems replaces it
        // in onCreate.
        Journal_setting_B9.menuItems = new String[] { "Вручную/время/газ-бенз/габ." };
        Journal_setting_B9.selectedItem = 0;
    }
}
