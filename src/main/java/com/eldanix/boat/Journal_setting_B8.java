/*
 * Shows a one-row settings list whose only item toggles the colour scheme between 0 and 1, stored
 * as "current_schema" in the "Setting_color" preferences. fillItems builds the row text from the
 * stored value when the screen is created. A click on row 0 goes to checkSchemaChange, which
 * either shows dialog 131 or toggles right away. A toggle flips the stored scheme, copies that
 * scheme's three colours into ColorPickerActivity's current colours and the preferences, resets
 * the mode to 0, and sends two broadcasts. Row texts live in the static menuItems array, which
 * every instance shares and which is handed to the list adapter.
 */
package com.eldanix.boat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Journal_setting_B8 extends SettingListActivity_B0
{
    /**
     * Fixed base texts, one per row. Its length of 1 sets how many rows fillItems builds, so every
     * index used with labels or menuItems here has to be 0.
     */
    private static final String[] labels = { "Текущая схема" };
    /**
     * Displayed row texts, each built as the label, then SettingListActivity_B0.separator, then a
     * scheme name. Because the array is static, a text written by one instance is what the next
     * instance starts from until fillItems rewrites it.
     */
    private static String[] menuItems = { "Текущая схема" };
    Handler handler;
    Runnable uiUpdateTask;
    public static int selectedItem = 0;

    public Journal_setting_B8() {
        // Binds the deferred runnable to this activity at construction; the handler field stays
        // null until onCreate assigns it.
        this.uiUpdateTask = new JournalSettingB8DeferredRunnable(this);
    }

    int getCurrentSchema() {
        // Returns 0 when the key has never been written. Labelling treats 0 as "Схема 1" and any
        // other stored value as "Схема 2".
        return this.getSharedPreferences("Setting_color", MODE_PRIVATE).getInt("current_schema", 0);
    }

    void saveSchema(final int value) {
        // The in-memory ColorPickerActivity fields are set as it goes, and the editor collects the
        // same values for the single commit below.
        ColorPickerActivity.currentSchema = value;
        final SharedPreferences.Editor edit = this.getSharedPreferences("Setting_color", MODE_PRIVATE).edit();
        edit.putInt("current_schema", value);
        // The spare value and the mode are zeroed on every save, and the mode is also zeroed in
        // preferences. As a result, after any scheme save checkSchemaChange toggles directly until
        // something raises the mode again.
        ColorPickerActivity.spareValue3 = 0;
        ColorPickerActivity.mode = 0;
        edit.putInt("mode", 0);
        // Only 0 and 1 copy a colour set. For any other value the schema and the zeroed mode are
        // still saved and both broadcasts still go out, but the current colours keep their
        // previous values.
        if (value == 0) {
            ColorPickerActivity.currentColor0 = ColorPickerActivity.schema1Color0;
            ColorPickerActivity.currentColor1 = ColorPickerActivity.schema1Color1;
            ColorPickerActivity.currentColor2 = ColorPickerActivity.schema1Color2;
            edit.putInt("color0", ColorPickerActivity.schema1Color0);
            edit.putInt("color1", ColorPickerActivity.schema1Color1);
            edit.putInt("color2", ColorPickerActivity.schema1Color2);
        }
        else if (value == 1) {
            ColorPickerActivity.currentColor0 = ColorPickerActivity.schema2Color0;
            ColorPickerActivity.currentColor1 = ColorPickerActivity.schema2Color1;
            ColorPickerActivity.currentColor2 = ColorPickerActivity.schema2Color2;
            edit.putInt("color0", ColorPickerActivity.schema2Color0);
            edit.putInt("color1", ColorPickerActivity.schema2Color1);
            edit.putInt("color2", ColorPickerActivity.schema2Color2);
        }
        // commit writes synchronously, so the new values are stored before either broadcast is
        // sent, and a receiver that reads these preferences sees them.
        edit.commit();
        // No package is set on this first broadcast, so any receiver registered for this action
        // can get it. Its task and result extras are fixed numbers.
        final Intent intent = new Intent("com.magictronics");
        intent.putExtra("broadcast_task", 672);
        intent.putExtra("broadcast_result", 0);
        this.sendBroadcast(intent);
        // This second broadcast is limited to this app's package by setPackage and carries
        // ColorPickerActivity_widget.broadcastValue as its result.
        final Intent intent2 = new Intent("com.magictronics");
        intent2.putExtra("broadcast_task", 21);
        intent2.putExtra("broadcast_result", ColorPickerActivity_widget.broadcastValue);
        intent2.setPackage(this.getPackageName());
        this.sendBroadcast(intent2);
    }

    /**
     * Flips the stored scheme with 1 minus the current value. For example, a stored 0 saves 1,
     * copies the schema2 colours and sets the row to "Схема 2". The activity then finishes, so the
     * next visit rebuilds its row from preferences in onCreate.
     */
    void toggleSchema() {
        final int n = 1 - this.getCurrentSchema();
        this.saveSchema(n);
        if (n == 0) {
            Journal_setting_B8.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_B8.labels[0])).append(SettingListActivity_B0.separator).append("Схема 1").toString();
        }
        else {
            Journal_setting_B8.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_B8.labels[0])).append(SettingListActivity_B0.separator).append("Схема 2").toString();
        }
        this.finish();
    }

    /**
     * Rebuilds the row text at index n from the stored scheme. An n of 100 changes nothing, and
     * any n other than 0 gets the bare label followed by the separator.
     */
    void updateLabel(final int n) {
        if (n != 100) {
            if (n == 0) {
                if (this.getCurrentSchema() == 0) {
                    Journal_setting_B8.menuItems[n] = new StringBuilder(String.valueOf(Journal_setting_B8.labels[n])).append(SettingListActivity_B0.separator).append("Схема 1").toString();
                }
                else {
                    Journal_setting_B8.menuItems[n] = new StringBuilder(String.valueOf(Journal_setting_B8.labels[n])).append(SettingListActivity_B0.separator).append("Схема 2").toString();
                }
            }
            else {
                Journal_setting_B8.menuItems[n] = new StringBuilder(String.valueOf(Journal_setting_B8.labels[n])).append(SettingListActivity_B0.separator).toString();
            }
        }
    }

    /**
     * Performs the same flip and label update as toggleSchema but leaves the activity open.
     * checkSchemaChange takes this path when the mode is 0 or below.
     */
    void toggleSchemaNoFinish() {
        final int n = 1 - this.getCurrentSchema();
        this.saveSchema(n);
        if (n == 0) {
            Journal_setting_B8.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_B8.labels[0])).append(SettingListActivity_B0.separator).append("Схема 1").toString();
        }
        else {
            Journal_setting_B8.menuItems[0] = new StringBuilder(String.valueOf(Journal_setting_B8.labels[0])).append(SettingListActivity_B0.separator).append("Схема 2").toString();
        }
    }

    /**
     * While the colour-switch mode is above 0, the switch goes through dialog 131 instead of
     * happening directly.
     */
    void checkSchemaChange() {
        if (ColorPickerActivity.mode > 0) {
            this.showDialog(131);
        }
        else {
            this.toggleSchemaNoFinish();
        }
    }

    @Override
    protected void onSettingClicked(final int position) {
        // The base class handles the click first; selectedPosition is then set here too, so the
        // dialog texts in onPrepareDialog refer to the row that was clicked.
        super.onSettingClicked(position);
        this.selectedPosition = position;
        if (this.selectedPosition == 0) {
            this.checkSchemaChange();
        }
    }

    @Override
    protected void fillItems() {
        // Loops over labels rather than menuItems, so the labels array fixes the row count.
        for (int i = 0; i < Journal_setting_B8.labels.length; ++i) {
            this.updateLabel(i);
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Row texts have to be built before the adapter is created, because the adapter receives
        // the menuItems array itself.
        this.fillItems();
        this.listAdapter = new SettingAdapter2(this, Journal_setting_B8.menuItems);
        this.setListAdapter(this.listAdapter);
        this.handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Overrides with an empty body, so any handling the base class puts in onListItemClick does
     * not run for this screen.
     */
    @Override
    protected void onListItemClick(final ListView listView, final View view, final int selectedItem, final long n) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Adjusts dialogs by id before each show. Ids 3 and 31 get the title "Выполнить"; for 31 the
     * message adds "Включить" when toggleState is 0 and "Выключить" otherwise. Id 2 asks for a
     * value, and id 0 gets a single-choice list.
     */
    @Override
    protected void onPrepareDialog(final int n, final Dialog dialog) {
        super.onPrepareDialog(n, dialog);
        if (n == 3) {
            ((AlertDialog)dialog).setMessage(Journal_setting_B8.labels[this.selectedPosition]);
            dialog.setTitle("Выполнить");
        }
        if (n == 31) {
            if (this.toggleState == 0) {
                ((AlertDialog)dialog).setMessage(String.valueOf(Journal_setting_B8.labels[this.selectedPosition]) + ": Включить");
            }
            else {
                ((AlertDialog)dialog).setMessage(String.valueOf(Journal_setting_B8.labels[this.selectedPosition]) + ": Выключить");
            }
            dialog.setTitle("Выполнить");
        }
        if (n == 2) {
            ((AlertDialog)dialog).setMessage(Journal_setting_B8.labels[this.selectedPosition]);
            dialog.setTitle("Введите значение");
            if (this.selectedPosition == 4) {
                ((AlertDialog)dialog).setMessage(String.valueOf(Journal_setting_B8.labels[this.selectedPosition]) + this.valueUnit);
            }
        }
        if (n == 0) {
            final ArrayList<String> list = new ArrayList<String>();
            list.add("Один");
            list.add("Пять");
            list.add("Шесть");
            // The fourth entry is the current time formatted as HH:mm:ss. Because onPrepareDialog
            // runs before every show, it is refreshed each time the dialog appears.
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
}
