/*
 * Shows a one-row settings list whose only item steps an output selector through ten values, 0 to
 * 9, wrapping back to 0. The value is kept as "output1" in the "multiscreens" preferences. A click
 * on row 0 reads the value with getOutput, advances it in cycleOutput, stores it with saveOutput
 * and sets the row text to the matching name, from "Выкл.массы" for 0 to "Автопилот" for 9.
 * fillItems labels the row from the stored value when the screen opens. Row texts live in the
 * static menuItems array, set by the static initializer and shared by every instance.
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

public class Journal_setting_BO extends SettingListActivity_B0
{
    /**
     * One base text, so fillItems builds a single row and every index used with labels or
     * menuItems here has to be 0.
     */
    private static final String[] labels = { "Выкл.массы/Ход.огни/..Тр.Помпа/.." };
    /**
     * Holds the displayed row text. The static block at the end assigns it, and cycleOutput and
     * updateLabel overwrite entry 0.
     */
    private static String[] menuItems;
    Handler handler;
    Runnable uiUpdateTask;
    public static int selectedItem;

    public Journal_setting_BO() {
        // Binds the deferred runnable to this activity; handler stays null until onCreate assigns
        // it.
        this.uiUpdateTask = new JournalSettingBODeferredRunnable(this);
    }

    int getOutput() {
        // Returns 0 when "output1" has never been written, which fillItems shows as "Выкл.массы".
        return this.getSharedPreferences("multiscreens", MODE_PRIVATE).getInt("output1", 0);
    }

    /**
     * This writes "multiscreens" and ColorPickerActivity.spareValue3. The colour-switch mode that
     * Journal_setting_B8 checks is ColorPickerActivity.mode, which this leaves alone.
     */
    void saveOutput(final int output) {
        // ColorPickerActivity.spareValue3 is also written by Journal_setting_B9.saveMode and
        // Journal_setting_B8.saveSchema, so it holds whichever of the three saved last.
        ColorPickerActivity.spareValue3 = output;
        final SharedPreferences.Editor edit = this.getSharedPreferences("multiscreens", MODE_PRIVATE).edit();
        edit.putInt("output1", output);
        // commit writes synchronously, so getOutput on the next click or the next onCreate reads
        // the new value.
        edit.commit();
    }

    /**
     * Advances the stored value by one with wrap-around. For example, 4 becomes 5 and 9 becomes 0,
     * and any stored value outside 0..9, such as 12 or -3, becomes 0. The saved value therefore
     * always stays in 0..9.
     */
    void cycleOutput() {
        final int output = this.getOutput();
        int n;
        if (output == 0) {
            n = 1;
        }
        else if (output == 1) {
            n = 2;
        }
        else if (output == 2) {
            n = 3;
        }
        else if (output == 3) {
            n = 4;
        }
        else if (output == 4) {
            n = 5;
        }
        else if (output == 5) {
            n = 6;
        }
        else if (output == 6) {
            n = 7;
        }
        else if (output == 7) {
            n = 8;
        }
        else if (output == 8) {
            n = 9;
        }
        else if (output == 9) {
            n = 0;
        }
        else {
            n = 0;
        }
        // The value is saved before the label is built, and the label uses the computed n rather
        // than re-reading preferences, so the stored value and the row text agree.
        this.saveOutput(n);
        // Each of the ten values has its own name. The order here has to match updateLabel, so
        // that a label set by a click and one rebuilt on the next onCreate show the same name for
        // the same value.
        if (n == 0) {
            Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Выкл.массы").toString();
        }
        else if (n == 1) {
            Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Ход.огни").toString();
        }
        else if (n == 2) {
            Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Отопл.").toString();
        }
        else if (n == 3) {
            Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Вент.").toString();
        }
        else if (n == 4) {
            Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Конд.").toString();
        }
        else if (n == 5) {
            Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Освещ.").toString();
        }
        else if (n == 6) {
            Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Тр.Помпа").toString();
        }
        else if (n == 7) {
            Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Насос").toString();
        }
        else if (n == 8) {
            Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Бортсеть").toString();
        }
        else if (n == 9) {
            Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Автопилот").toString();
        }
    }

    /**
     * Builds row 0 from the stored output, returning right after each match. A stored value
     * outside 0..9 matches no branch and leaves menuItems[0] as it was; on first load, that is the
     * bare text from the static initializer. An n of 100 changes nothing.
     */
    void updateLabel(final int n) {
        if (n != 100) {
            if (n == 0) {
                final int output = this.getOutput();
                if (output == 0) {
                    Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Выкл.массы").toString();
                    return;
                }
                if (output == 1) {
                    Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Ход.огни").toString();
                    return;
                }
                if (output == 2) {
                    Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Отопл.").toString();
                    return;
                }
                if (output == 3) {
                    Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Вент.").toString();
                    return;
                }
                if (output == 4) {
                    Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Конд.").toString();
                    return;
                }
                if (output == 5) {
                    Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Освещ.").toString();
                    return;
                }
                if (output == 6) {
                    Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Тр.Помпа").toString();
                    return;
                }
                if (output == 7) {
                    Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Насос").toString();
                    return;
                }
                if (output == 8) {
                    Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Бортсеть").toString();
                    return;
                }
                if (output == 9) {
                    Journal_setting_BO.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[0])).append(SettingListActivity_B0.separator).append("Автопилот").toString();
                }
            }
            else {
                // Rows other than 0 get the bare label plus separator.
                Journal_setting_BO.menuItems[n] = new StringBuilder(String.valueOf(Journal_setting_BO.labels[n])).append(SettingListActivity_B0.separator).toString();
            }
        }
    }

    @Override
    protected void onSettingClicked(final int position) {
        // The base class handles the click first; selectedPosition is then set so onPrepareDialog
        // builds its texts for the clicked row.
        super.onSettingClicked(position);
        this.selectedPosition = position;
        if (this.selectedPosition == 0) {
            this.cycleOutput();
        }
    }

    @Override
    protected void fillItems() {
        // The loop runs over labels, so its length of 1 fixes the number of rows.
        for (int i = 0; i < Journal_setting_BO.labels.length; ++i) {
            this.updateLabel(i);
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // menuItems has to be filled before the adapter is created, since the adapter receives the
        // array itself.
        this.fillItems();
        this.listAdapter = new SettingAdapter2(this, Journal_setting_BO.menuItems);
        this.setListAdapter(this.listAdapter);
        // The handler is created on the thread running onCreate, which is the main thread for an
        // activity.
        this.handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty override, so no item handling runs through onListItemClick on this screen.
     */
    @Override
    protected void onListItemClick(final ListView listView, final View view, final int selectedItem, final long n) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Adjusts dialogs by id before each show. Ids 3 and 31 are titled "Выполнить"; for 31 the
     * message ends in "Включить" when toggleState is 0 and "Выключить" otherwise. Id 2 asks for a
     * value, and id 0 gets a single-choice list of four entries.
     */
    @Override
    protected void onPrepareDialog(final int n, final Dialog dialog) {
        super.onPrepareDialog(n, dialog);
        if (n == 3) {
            ((AlertDialog)dialog).setMessage(Journal_setting_BO.labels[this.selectedPosition]);
            dialog.setTitle("Выполнить");
        }
        if (n == 31) {
            if (this.toggleState == 0) {
                ((AlertDialog)dialog).setMessage(String.valueOf(Journal_setting_BO.labels[this.selectedPosition]) + ": Включить");
            }
            else {
                ((AlertDialog)dialog).setMessage(String.valueOf(Journal_setting_BO.labels[this.selectedPosition]) + ": Выключить");
            }
            dialog.setTitle("Выполнить");
        }
        if (n == 2) {
            ((AlertDialog)dialog).setMessage(Journal_setting_BO.labels[this.selectedPosition]);
            dialog.setTitle("Введите значение");
            if (this.selectedPosition == 4) {
                ((AlertDialog)dialog).setMessage(String.valueOf(Journal_setting_BO.labels[this.selectedPosition]) + this.valueUnit);
            }
        }
        if (n == 0) {
            final ArrayList<String> list = new ArrayList<String>();
            list.add("Один");
            list.add("Пять");
            list.add("Шесть");
            // The last entry is the current time as HH:mm:ss, formatted anew on each prepare, so
            // it changes every time the dialog is shown.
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
        Journal_setting_BO.menuItems = new String[] { "Выкл.массы/Ход.огни/..Тр.Помпа/.." };
        Journal_setting_BO.selectedItem = 0;
    }
}
