/*
 * Checks the controller settings screens end to end: a value poked into ControllerStub's read
 * replies shows in a list row, and a value entered in a row's dialog is written, re-read and
 * shown. Each test connects with Link.connect() and waits for the first poll. It then opens a
 * screen directly or through a menu with open(), taps a row, waits for its dialog with
 * dialogSaying, enters text with ok and waits for the write and the re-read. The offsets given to
 * poke and peek are the reply byte minus 3; rows read label, separator, value.
 */
package com.eldanix.boat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanix.stubs.ControllerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The controller settings lists against the stand-in controller, through the service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    ServiceController<AlertService_bind> service;

    @Before
    public void link() {
        service = Link.connect();
        // Waiting until a poll frame is recorded means the link is up before any screen is opened.
        waitFor(() -> ControllerStub.frames(1, 8).size() > 0);
    }

    @After
    public void unlink() {
        service.destroy();
    }

    static void waitFor(BooleanSupplier done) {
        Link.waitFor(done, 600, 10, 10);
    }

    /** Robolectric prepares a dialog only when it creates it: tests remove one to show it anew. */
    static void tap(SettingListActivity_B0 a, int row) {
        // The screen handles this as a tap on the row.
        shadowOf((ListView) a.findViewById(android.R.id.list)).performItemClick(row);
    }

    static String rowText(android.app.ListActivity a, int row) {
        // The adapter item's toString, e.g. label, separator and value.
        return a.getListAdapter().getItem(row).toString();
    }

    /** Waits for the dialog with this text in its subject line, returns it shown. */
    static AlertDialog dialogSaying(String text) {
        // Only the latest dialog counts, and only once it is showing with an ad_text2 subject line
        // that starts with the text.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.ad_text2) != null
                    && ((TextView) d.findViewById(R.id.ad_text2)).getText().toString().startsWith(text);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void ok(AlertDialog d, String entry) {
        // firstInput is the entry field of the dialog made last; null leaves its prefilled text,
        // for dialogs that only ask for confirmation.
        if (entry != null) DialogFactory.firstInput.setText(entry);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits until the re-read that follows an accepted write has closed its wait dialog. */
    static void reReadDone() {
        // The write is followed by a re-read under a ProgressDialog; waiting for it to close keeps
        // the next tap from landing while that read runs.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    static SettingListActivity_B3 openLimits() {
        // Row 2 of the settings menu opens the limits screen B3.
        return open(SettingListActivity_A.class, 2, SettingListActivity_B3.class);
    }

    /** Taps a row of a menu screen, then opens the screen it starts (after reading the controller's settings). */
    static <T extends Activity> T open(Class<? extends android.app.ListActivity> menuScreen, int row, Class<T> screen) {
        // the diagnostics menu learns the protocol as it opens, and a reply that comes later would be taken for the row's
        android.app.ListActivity menu = menuScreen == ServiceListActivity_A.class ? DiagnosticsTest.openDiagnostics()
                : Robolectric.buildActivity(menuScreen).setup().get();
        // Drains what was started while building the menu, so the first activity after the tap is
        // the row's.
        while (shadowOf(menu).getNextStartedActivity() != null) {
            // screens the main screen started
        }
        shadowOf(menu.getListView()).performItemClick(row);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand back the intent it took.
        waitFor(() -> (next[0] = shadowOf(menu).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        // Built from the menu's own intent, so any extras it carries reach the screen.
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    @Test
    public void valueReadFromTheControllerShowsInItsRow() {
        ControllerStub.poke(17, 5 - 3, 95);      // B3 row 0: reply byte 5 of read 17
        SettingListActivity_B3 b3 = openLimits();
        assertEquals("Т Вкл. Вент." + SettingListActivity_B0.separator + "95", rowText(b3, 0));
    }

    @Test
    public void editedValueReachesTheControllerAndTheRowAfterReRead() {
        ControllerStub.poke(17, 5 - 3, 95);      // B3 row 0: reply byte 5 of read 17
        SettingListActivity_B3 b3 = openLimits();
        tap(b3, 0);
        // The subject line shows the current value after " :", and the input is prefilled with it.
        AlertDialog d = dialogSaying("Т Вкл. Вент. :95");
        assertEquals("95", DialogFactory.firstInput.getText().toString());
        ok(d, "102");
        waitFor(() -> rowText(b3, 0).endsWith("102"));
        // The offset that was read now holds 102, so the write reached the same register.
        assertEquals(102, ControllerStub.peek(17, 5 - 3));
    }

    @Test
    public void outOfRangeTrimLimitIsClampedAndAnEmptyEntryCountsAsZero() {
        SettingListActivity_B3 b3 = openLimits();
        tap(b3, 10);
        // -20 lies below the lower trim limit.
        ok(dialogSaying("Нижний предел трима"), "-20");
        // lower trim limit: below -9 is sent and kept as -9 (register 0x659, reply byte 69 of read 17)
        waitFor(() -> ControllerStub.frames(10, 0x20).size() == 1);
        // -9 as one byte: 256 − 9 = 247 = 0xF7.
        assertEquals(0xF7, ControllerStub.peek(17, 69 - 3));
        // The clamped value is also kept in the multiscreens preferences as trim2.
        assertEquals(-9, b3.getSharedPreferences("multiscreens", 0).getInt("trim2", 0));
        reReadDone();

        ControllerStub.poke(17, 5 - 3, 95);      // B3 row 0: reply byte 5 of read 17
        // Dialog 2 survives from the first tap; removing it makes the next tap build it anew with
        // the new value.
        b3.removeDialog(2);
        tap(b3, 0);
        // An empty entry is sent as 0, unlike "-", which is refused.
        ok(dialogSaying("Т Вкл. Вент. :95"), "");
        waitFor(() -> ControllerStub.frames(10, 0x10).size() == 1);
        reReadDone();
        assertEquals(0, ControllerStub.peek(17, 5 - 3));
        assertEquals("Т Вкл. Вент." + SettingListActivity_B0.separator + "0", rowText(b3, 0));
    }

    @Test
    public void entryThatIsNoNumberLeavesTheDialogOpen() {
        SettingListActivity_B3 b3 = openLimits();
        tap(b3, 0);
        AlertDialog d = dialogSaying("Т Вкл. Вент.");
        ok(d, "-");
        // "-" does not parse as a number: the dialog stays open and frames(10, -1) stays empty.
        assertTrue(d.isShowing());
        assertEquals(0, ControllerStub.frames(10, -1).size());
    }

    @Test
    public void continuousTripIntervalIsEnteredInMinutesAndKeptInFiveMinuteSteps() {
        // Code 3 sub 2 is addressed as 2 × 256 plus the offset, 512 + 10 = 522; the stored 6 shows
        // as 30.0 min.
        ControllerStub.poke(3, 2 * 256 + 13 - 3, 6);       // B6 row 4: reply byte 13 of read 2 (code 3 sub 2)
        SettingListActivity_B6 b6 = open(SettingListActivity_A.class, 5, SettingListActivity_B6.class);
        assertEquals("Непрер. поездки" + SettingListActivity_B0.separator + "30.0 мин", rowText(b6, 4));
        tap(b6, 4);
        ok(dialogSaying("Непрер. поездки :30 мин"), "60");
        waitFor(() -> rowText(b6, 4).endsWith("60.0 мин"));
        // 60 minutes in five-minute steps is the 12 written back.
        assertEquals(12, ControllerStub.peek(3, 2 * 256 + 13 - 3));
    }

    @Test
    public void maintenanceRowTappedShowsTheCountTheControllerHoldsNow() {
        SettingListActivity_B9 b9 = open(SettingListActivity_A.class, 6, SettingListActivity_B9.class);
        // Before any poke, row 1 shows 0.
        assertEquals("Масло КПП" + SettingListActivity_B0.separator + "0 тыс.км", rowText(b9, 1));
        // the controller counts down its intervals (registers 1281, 1282: reply bytes 3, 4 of read 19)
        ControllerStub.poke(19, 3 - 3, 14);
        ControllerStub.poke(19, 4 - 3, 9);
        // The tap re-reads read 19 before its dialog, so 14 and 9 show in the dialog and in rows 0
        // and 1 alike.
        tap(b9, 0);
        dialogSaying("Воздушный фильтр :14");
        assertEquals("Воздушный фильтр" + SettingListActivity_B0.separator + "14 тыс.км", rowText(b9, 0));
        assertEquals("Масло КПП" + SettingListActivity_B0.separator + "9 тыс.км", rowText(b9, 1));
    }

    @Test
    public void serviceIntervalsShowTheControllerCountAndKeepTheServiceDate() {
        Application app = RuntimeEnvironment.getApplication();
        // Month_item is zero-based: 4 shows as 5, after the day.
        app.getSharedPreferences("TO_date", 0).edit().putInt("Year_item", 2030).putInt("Month_item", 4).putInt("Day_item", 9).commit();
        // A second date under its own file, to show the picker changes only TO_date.
        app.getSharedPreferences("OSAGO_date", 0).edit().putInt("Year_item", 2031).commit();
        // The diagnostics menu is opened through DiagnosticsTest.openDiagnostics inside open().
        SettingListActivity_B9S b9s = open(ServiceListActivity_A.class, 7, SettingListActivity_B9S.class);
        assertEquals("Дата ТО" + SettingListActivity_B0.separator + "9/5/2030", rowText(b9s, 2));
        ControllerStub.poke(19, 3 - 3, 14);      // row 0: register 1281, reply byte 3 of read 19
        tap(b9s, 0);
        dialogSaying("Осталось до ТО :14");
        // The same register as B9's row 0, shown here in units of 100 km.
        assertEquals("Осталось до ТО" + SettingListActivity_B0.separator + "14 x100 км", rowText(b9s, 0));

        tap(b9s, 2);
        // Row 2 opens a DatePickerDialog titled with the row's label and set to the stored year.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals("Дата ТО", shadowOf(picker).getTitle().toString());
        assertEquals(2030, picker.getDatePicker().getYear());
        // updateDate takes a zero-based month, like Month_item.
        picker.updateDate(2032, 6, 11);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> app.getSharedPreferences("TO_date", 0).getInt("Year_item", 0) == 2032);
        assertEquals(2031, app.getSharedPreferences("OSAGO_date", 0).getInt("Year_item", 0));
    }

    @Test
    public void activeProtocolPastTheKnownNamesShowsTheLastName() {
        // protocol_name0 is set to 2, with names under protocol_name1 and protocol_name2.
        RuntimeEnvironment.getApplication().getSharedPreferences("Protocols", 0).edit().putInt("protocol_name0", 2)
                .putString("protocol_name1", "J1939").putString("protocol_name2", "NMEA 2000").commit();
        ControllerStub.poke(20, 7 - 3, 2);       // active protocol: reply byte 7 of read 20
        // 8 is bit 3 (1 << 3).
        ControllerStub.statusBytes.put(4, 8);    // status byte 4 bit 3: the protocol rows show values
        SettingListActivity_B2 b2 = open(SettingListActivity_A.class, 1, SettingListActivity_B2.class);
        waitFor(() -> rowText(b2, 1).endsWith("NMEA 2000"));
    }

    @Test
    public void outputRowTogglesOnAndOff() {
        // outputs: bit 0 of reply byte 176 of read 17, switched by code 6 sub 176
        SettingListActivity_B1 b1 = Robolectric.buildActivity(SettingListActivity_B1.class).setup().get();
        tap(b1, 5);
        // The dialog has no entry, so ok gets null and only presses the positive button.
        ok(dialogSaying("Выход 1: Включить"), null);
        // Bit 0 goes to 1; after the re-read the row offers to switch off.
        waitFor(() -> ControllerStub.peek(17, 176 - 3) == 1);
        reReadDone();
        // Dialog 31 still holds the old text; removing it lets the next tap build it for the new
        // state.
        b1.removeDialog(31);
        tap(b1, 5);
        ok(dialogSaying("Выход 1: Выключить"), null);
        waitFor(() -> ControllerStub.peek(17, 176 - 3) == 0);
    }

    @Test
    public void correctionWrittenOnTheInputsScreenReadsBackInItsRow() {
        SettingListActivity_B5_input b5 = Robolectric.buildActivity(SettingListActivity_B5_input.class).setup().get();
        tap(b5, 3);
        // the controller starts with the factor 1.0: no correction
        ok(dialogSaying("Поправка расхода % :0.0"), "5");
        // A factor of 1.0 reads as 0.0 percent; the 5 entered reads back as 5.0.
        waitFor(() -> rowText(b5, 3).endsWith("5.0"));
        assertEquals("Поправка расхода %" + SettingListActivity_B0.separator + "5.0", rowText(b5, 3));
    }

    @Test
    public void silentControllerEndsInTheNoReplyNotice() {
        SettingListActivity_B3 b3 = openLimits();
        // Set after the screen has opened, so only the tap's read goes unanswered.
        ControllerStub.silent = true;
        tap(b3, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The ProgressDialog stays up with the no-reply message instead of closing.
        assertEquals("Нет ответа", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void alertJournalIsSavedAsText() {
        int[] journal = new int[31];
        // With 32768 added, the saved line still gives 02:05 for 125, that is 125 minutes as 2 h 5
        // min, and the first warning name.
        journal[0] = 32768 + 125;
        Intent intent = new Intent().putExtra("journal7", journal);
        JournalListActivity_B3 j = Robolectric.buildActivity(JournalListActivity_B3.class, intent).setup().get();
        // Menu item 1 writes the journal to a text file in DataLogger.folder().
        shadowOf(j).clickMenuItem(1);
        File[] files = DataLogger.folder().listFiles((dir, name) -> name.startsWith("warnings ") && name.endsWith(".txt"));
        // Exactly one matching file, so the folder must hold no earlier warnings file.
        assertEquals(1, files.length);
        try {
            assertEquals("02:05;" + JournalListActivity_B3.warningNames[0] + "\n",
                    new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            // readAllBytes throws a checked IOException; it is rethrown unchecked, so the test
            // needs no throws clause.
            throw new RuntimeException(e);
        }
    }
}
