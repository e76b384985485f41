/*
 * Drives the tank screens through Robolectric against ControllerStub, then checks what the screens
 * show and what reached the controller's tank tables and frame log. Every test starts from link(),
 * which connects the service, waits for the first status request and loads tank index 1 with a 250
 * l size and two points. Helpers open a screen from its menu (tank, tankMenu, taredTable), fill
 * and confirm input dialogs (dialog, ok) and wait for custom-view toasts (toasted). The controller
 * thread updates ControllerStub's static arrays and frame log as frames arrive, so most checks
 * first poll through waitFor.
 */
package com.eldanix.boat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.List;
import java.util.function.BooleanSupplier;

/** Tank calibration and trim screens against the stand-in controller, through the service. */
@RunWith(RobolectricTestRunner.class)
public class TanksTest {

    /**
     * Built by Link.connect() in link() and destroyed in unlink() after every test.
     */
    ServiceController<AlertService_bind> service;
    Application app;

    @Before
    public void link() {
        app = RuntimeEnvironment.getApplication();
        service = Link.connect();
        // Waits until a status request (code 1 sub 8) has been logged, so the tank tables below
        // are set only once the link carries frames.
        waitFor(() -> ControllerStub.frames(1, 8).size() > 0);
        // tank 2 (fuel 2): 250 l, points 10 l at 100 units and 20 l at 300 units
        ControllerStub.tankSize[1] = 250;
        table(1, 2, 10, 100, 20, 300);
    }

    @After
    public void unlink() {
        service.destroy();
    }

    /**
     * Loads one tank's calibration into ControllerStub. count becomes the point count, and
     * litresUnits is read as (litres, units) pairs filling points 0, 1, ... in order. An odd
     * trailing value is dropped, points past the pairs keep their old values, and count need not
     * match the number of pairs. For example, table(1, 2, 10, 100, 20, 300) gives 10 l at 100
     * units and 20 l at 300 units.
     */
    static void table(int tank, int count, int... litresUnits) {
        ControllerStub.tankPoints[tank] = count;
        for (int p = 0; p < litresUnits.length / 2; p++) {
            ControllerStub.tankLitres[tank][p] = litresUnits[2 * p];
            ControllerStub.tankUnits[tank][p] = litresUnits[2 * p + 1];
        }
    }

    static void waitFor(BooleanSupplier done) {
        Link.waitFor(done, 800, 10, 10);
    }

    /**
     * Clicks a row of the list with the standard android.R.id.list id, so it works only on screens
     * that use that id.
     */
    static void tap(Activity a, int row) {
        shadowOf((ListView) a.findViewById(android.R.id.list)).performItemClick(row);
    }

    /**
     * The adapter item's toString, which the tests compare with the shown point text.
     */
    static String row(android.app.ListActivity a, int row) {
        return a.getListAdapter().getItem(row).toString();
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // A one-slot array lets the lambda hand out the matching intent. Each poll takes one
        // intent off the queue, so intents for other screens are dropped for good, and the screen
        // is built from the matching intent so it gets its extras.
        Intent[] next = new Intent[1];
        // started activities are kept app-wide: the main screen's own are passed over
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null
                && screen.getName().equals(next[0].getComponent().getClassName()));
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** The input dialog showing now, once its subject line (or title line) starts with text. */
    static AlertDialog dialog(int line, String text) {
        // Polls until the latest dialog is a showing AlertDialog whose view with id line starts
        // with text. An empty text accepts any such dialog, which the tared-table tests rely on.
        // The dialog is then fetched again rather than kept from the poll.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing()
                    && ((TextView) d.findViewById(line)).getText().toString().startsWith(text);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Types the first entry into ad_edit_text and a second one, if given, into ad_edit_text2, then
     * presses the positive button. At least one entry is required, and an empty string is typed as
     * it is.
     */
    static void ok(AlertDialog d, String... entries) {
        ((EditText) d.findViewById(R.id.ad_edit_text)).setText(entries[0]);
        if (entries.length > 1) ((EditText) d.findViewById(R.id.ad_edit_text2)).setText(entries[1]);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Whether a screen's own toast (the alarm layout) has shown this text. */
    static boolean toasted(String text) {
        // Scans every toast shown so far in the test, so a match from an earlier step still
        // counts. Toasts with no custom view are skipped.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && text.equals(((TextView) t.getView().findViewById(R.id.textView1)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the tank input menu and taps row number, so the number is the tank index: tank(1)
     * opens the screen titled for fuel tank 2.
     */
    SettingListActivity_Tank_A tank(int number) {
        Journal_setting_A_input menu = Robolectric.buildActivity(Journal_setting_A_input.class).setup().get();
        tap(menu, number);
        return next(menu, SettingListActivity_Tank_A.class);
    }

    @Test
    public void tankTableReadFromTheControllerShowsInTheSevenPointList() {
        SettingListActivity_Tank_A menu = tank(1);
        assertEquals("Бак топливо 2", menu.getTitle().toString());
        tap(menu, 0);
        SettingListActivity_B4_tank7_2 list = next(menu, SettingListActivity_B4_tank7_2.class);
        // Three rows for the two points set in link(). Point rows start at index 1, so row 0 is
        // not a point.
        assertEquals(3, list.getListAdapter().getCount());
        assertEquals("1 точка : 10 л" + list.blankLine + "100", row(list, 1));
        assertEquals("2 точка : 20 л" + list.blankLine + "300", row(list, 2));
    }

    @Test
    public void newTankSizeIsWrittenAndReadsBack() {
        SettingListActivity_Tank_A menu = tank(1);
        // Row 3 opens the size dialog, whose subject line shows the 250 l set in link().
        tap(menu, 3);
        ok(dialog(R.id.ad_text2, "Размер Бака :250 л"), "300");
        // The size goes out as code 10 to address 817 (816 + tank 1), which ControllerStub stores
        // in tankSize[1].
        waitFor(() -> toasted("Выполнено"));
        assertEquals(300, ControllerStub.tankSize[1]);
        // The screen also keeps the size in its own preferences, under bak38.
        assertEquals(300, menu.getSharedPreferences("multiscreens", 0).getInt("bak38", 0));
        // Robolectric prepares a managed dialog only when it makes it
        menu.removeDialog(2);
        tap(menu, 3);
        // The dialog is built again and now shows the new 300 l.
        dialog(R.id.ad_text2, "Размер Бака :300 л");
    }

    @Test
    public void calibrationPointRunsItsProgressToTheToast() {
        // The tank's present level, which ControllerStub records as the new point's units.
        ControllerStub.tanks[0] = 1234;
        SettingListActivity_Tank_A menu = tank(0);
        tap(menu, 1);
        // Row 1 is the point dialog, and it shows that no points are set yet; 40 is the new
        // point's litres.
        ok(dialog(R.id.ad_text2, "Задать точку калибр.бака\nЗадано точек: 0"), "40");
        waitFor(() -> toasted("Точка калибровки бака установлена"));
        // the long process answered "running" twice, so the bar moved on and the poll was repeated
        assertEquals(3, ControllerStub.frames(55, 0).size());
        assertEquals(1, ControllerStub.tankPoints[0]);
        assertEquals(40, ControllerStub.tankLitres[0][0]);
        assertEquals(1234, ControllerStub.tankUnits[0][0]);
    }

    @Test
    public void calibrationStatusCodeShowsItsMessage() {
        // Serving code 55 from bank 55 makes the poll bypass the tank handling and answer bytes 0
        // and 1 of that bank: 0 (not running) and the outcome 10 poked below.
        ControllerStub.serve(55, 55, 0, 2);
        ControllerStub.poke(55, 1, 10);
        SettingListActivity_Tank_A menu = tank(0);
        tap(menu, 2);
        // Row 2's dialog is confirmed with an empty entry.
        ok(dialog(R.id.ad_text1, "Выполнить"), "");
        // The screen turns outcome 10 into this toast.
        waitFor(() -> toasted("Недоступно для данного типа бака"));
    }

    @Test
    public void sevenPointTableOutOfOrderIsRefusedAndAGoodOneIsSentWithItsCount() {
        // Tank index 2 gets three points whose litres and units both rise.
        table(2, 3, 10, 100, 20, 200, 30, 300);
        SettingListActivity_Tank_A menu = tank(2);
        tap(menu, 0);
        SettingListActivity_B4_tank7_3 list = next(menu, SettingListActivity_B4_tank7_3.class);
        // Row 2 edits point 2, changing it from 20 l and 200 units to 5 l and 250 units.
        tap(list, 2);
        ok(dialog(R.id.ad_text1, "Введите значение точки"), "5", "250");
        assertEquals("2 точка : 5 л" + list.blankLine + "250", row(list, 2));
        // Litres 10, 5, 30 no longer rise, so the screen refuses the table with a toast.
        list.findViewById(R.id.button1).performClick();
        assertTrue(toasted("Последовательность задания точек\nдолжна быть монотонной\nЛитры должны увеличиваться"));
        // units must rise or fall throughout
        tap(list, 2);
        ok(dialog(R.id.ad_text1, "Введите значение точки"), "15", "350");
        // Litres 10, 15, 30 rise, but units 100, 350, 300 go up and then down, so this table is
        // refused too. No code-10 frame has been written yet.
        list.findViewById(R.id.button1).performClick();
        assertTrue(toasted("Последовательность задания точек\nдолжна быть монотонной\nУЕ должны увеличиваться или уменьшаться"));
        assertEquals(0, ControllerStub.frames(10, -1).size());

        tap(list, 2);
        ok(dialog(R.id.ad_text1, "Введите значение точки"), "15", "250");
        // Units 100, 250, 300 now rise along with the litres, so the table goes out.
        list.findViewById(R.id.button1).performClick();
        // after the status the table is read again and the screen closes
        waitFor(list::isFinishing);
        List<int[]> sent = ControllerStub.frames(10, -1);
        assertEquals(1, sent.size());
        // Address bytes 4 and 5 give 66 + 3 * 256 = 834, which is the table address 832 + tank 2.
        assertEquals(834, sent.get(0)[4] + sent.get(0)[5] * 256);
        // the whole table's sub-code, though point row 2 was the last one tapped
        assertEquals(16, sent.get(0)[3]);
        assertEquals(3, ControllerStub.tankPoints[2]);
        // ControllerStub copies all seven points from the written frame, so these arrays show
        // exactly what the screen sent, with unused points as 0.
        assertArrayEquals(new int[] { 10, 15, 30, 0, 0, 0, 0 }, ControllerStub.tankLitres[2]);
        assertArrayEquals(new int[] { 100, 250, 300, 0, 0, 0, 0 }, ControllerStub.tankUnits[2]);
    }

    @Test
    public void theOtherTanksTablesGoOutWithTheWholeTablesSubcodeAfterAnEvenPointRow() {
        // Indexed by tank index. Entry 2 is never read because the loop skips tank 2.
        Class<?>[] lists = { SettingListActivity_B4_tank7_1.class, SettingListActivity_B4_tank7_2.class, null,
                SettingListActivity_B4_tank7_4.class, SettingListActivity_B4_tank7_5.class };
        for (int t : new int[] { 0, 1, 3, 4 }) {
            table(t, 2, 10, 100, 20, 300);
            SettingListActivity_Tank_A menu = tank(t);
            tap(menu, 0);
            // Each tank has its own list screen class, picked by tank index.
            Activity list = next(menu, lists[t].asSubclass(Activity.class));
            tap(list, 2);
            ok(dialog(R.id.ad_text1, "Введите значение точки"), "15", "250");
            list.findViewById(R.id.button1).performClick();
            waitFor(list::isFinishing);
            // Frames pile up across the loop, so the newest code-10 frame belongs to this tank.
            int[] f = ControllerStub.frames(10, -1).get(ControllerStub.frames(10, -1).size() - 1);
            // 832 + t is the table address of tank t.
            assertEquals(832 + t, f[4] + f[5] * 256);
            assertEquals(16, f[3]);
            // Point 2 changed from 20 to 15 litres, and the five unused points went out as zeros.
            assertArrayEquals(new int[] { 10, 15, 0, 0, 0, 0, 0 }, ControllerStub.tankLitres[t]);
        }
    }

    SettingListActivity_B4 tankMenu() {
        SettingListActivity_A settings = Robolectric.buildActivity(SettingListActivity_A.class).setup().get();
        // Item 3 of the settings list leads to the tanks menu.
        shadowOf(settings.getListView()).performItemClick(3);
        return next(settings, SettingListActivity_B4.class);
    }

    SettingListActivity_B4_tank68 taredTable() {
        SettingListActivity_B4 tanks = tankMenu();
        // Tanks menu row 6 opens the old tank menu, and that menu's row 2 opens the tared table
        // screen.
        tap(tanks, 6);
        SettingListActivity_Tank_A_old old = next(tanks, SettingListActivity_Tank_A_old.class);
        tap(old, 2);
        return next(old, SettingListActivity_B4_tank68.class);
    }

    @Test
    public void taredTableIsUploadedPointByPointFromTheOldMenu() {
        SettingListActivity_B4_tank68 table = taredTable();
        tap(table, 1);
        // Row 1 sets the point count to 1. The empty subject accepts whichever input dialog is
        // showing.
        ok(dialog(R.id.ad_text2, ""), "1");
        tap(table, 2);
        // Row 2 sets point 1 to 12 litres and 340 units.
        ok(dialog(R.id.ad_text2, ""), "12", "340");
        table.findViewById(R.id.button1).performClick();
        waitFor(table::isFinishing);
        List<int[]> sent = ControllerStub.frames(10, 0);
        assertEquals(3, sent.size());
        // start (0x400: 0, 0, 1, type, count), the point (0x401: 0, litres, units), finish (0, 1, 3, ...)
        assertArrayEquals(new int[] { 0, 4, 5, 0, 0, 1, 0, 1 }, java.util.Arrays.copyOfRange(sent.get(0), 4, 12));
        // In the point frame, 12, 0 is the litres word and 84, 1 is the units word: 84 + 1 * 256 =
        // 340.
        assertArrayEquals(new int[] { 1, 4, 5, 0, 12, 0, 84, 1 }, java.util.Arrays.copyOfRange(sent.get(1), 4, 12));
        assertArrayEquals(new int[] { 0, 4, 5, 0, 1, 3, 0, 1 }, java.util.Arrays.copyOfRange(sent.get(2), 4, 12));
    }

    @Test
    public void entryThatIsNoNumberLeavesTheTableDialogsOpen() {
        SettingListActivity_B4_tank68 table = taredTable();
        tap(table, 1);
        AlertDialog count = dialog(R.id.ad_text2, "");
        // A lone minus sign is not taken as a number, so the count dialog stays open and can take
        // the next entry.
        ok(count, "-");
        assertTrue(count.isShowing());
        ok(count, "1");
        tap(table, 2);
        AlertDialog point = dialog(R.id.ad_text2, "");
        // A lone dot as litres leaves the point dialog open in the same way.
        ok(point, ".", "340");
        assertTrue(point.isShowing());
    }

    @Test
    public void trimEndPointsAreSavedFromTheTankMenu() {
        // the trim read (code 0x13): lower and upper point, sensor values at reply bytes 5 and 9
        ControllerStub.poke(0x13, 5 - 3, 120);
        ControllerStub.poke(0x13, 9 - 3, 200);
        SettingListActivity_B4 tanks = tankMenu();
        // Tanks menu row 5 opens the trim screen.
        tap(tanks, 5);
        SettingListActivity_B4_trim trim = next(tanks, SettingListActivity_B4_trim.class);
        tap(trim, 0);
        ok(dialog(R.id.ad_text1, "Введите значение точки"), "-5");
        tap(trim, 1);
        ok(dialog(R.id.ad_text1, "Введите значение точки"), "90");
        trim.findViewById(R.id.button1).performClick();
        waitFor(() -> ControllerStub.frames(10, -1).size() == 1);
        int[] f = ControllerStub.frames(10, -1).get(0);
        // Address bytes 4 and 5 give 0x10 + 3 * 256 = 0x310.
        assertEquals(0x310, f[4] + f[5] * 256);
        // angle and sensor value of the lower point, then of the upper one (words, low byte first)
        assertArrayEquals(new int[] { 0xFB, 0xFF, 120, 0, 90, 0, 200, 0 }, java.util.Arrays.copyOfRange(f, 7, 15));
    }
}
