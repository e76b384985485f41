/*
 * Robolectric tests of the live-data screens fed by AlertService_bind from ControllerStub. setUp
 * prepares ControllerStub, the permission and a saved device address, resets static page indexes
 * and flags, then creates the service. open builds a screen and keeps its controller so that
 * tearDown closes it before destroying the service. Tests set ControllerStub values, wait with
 * waitFor until the screens' static views show them, and check the frames ControllerStub lists
 * through frames.
 */
package com.eldanix.boat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The live-data screens on frames of the stand-in controller, through the service. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    Application app;
    ServiceController<AlertService_bind> service;
    ActivityController<? extends Activity> screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ControllerStub.attach();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        app.getSharedPreferences("bt_file", 0).edit().putString("BT_MAC", "00:11:22:33:44:55").commit();
        // Static fields keep their values from earlier tests, so each is reset before the service
        // starts.
        MainActivity.responseReady = false;
        Params_multiscreen.screenIndex = 0;
        Gauge_multiscreen.c_n = 0;
        Graf_multiscreen.currentFragment = 0;
        Trip_multiscreen_nogaz.currentScreen = 0;
        service = Robolectric.buildService(AlertService_bind.class).create();
    }

    @After
    public void tearDown() {
        // Closed before the service is destroyed; tests that close their screen themselves set
        // screen to null.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        service.destroy();
    }

    static void waitFor(BooleanSupplier done) {
        waitFor(done, 25);
    }

    /** Runs the main looper in steps of stepMs; a small step leaves the service's threads more real time. */
    static void waitFor(BooleanSupplier done, int stepMs) {
        // 30000 / stepMs steps always give 30 s of looper time: 1200 steps at 25 ms, or 30000
        // steps at 1 ms with up to 150 s of real sleep at 5 ms a step.
        Link.waitFor(done, 30000 / stepMs, stepMs, 5);
    }

    <T extends Activity> T open(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        // Kept so that tearDown can pause, stop and destroy the screen.
        screen = c;
        return c.get();
    }

    @Test
    public void digitalScreenShowsTheControllersValueAndDashesWhenDataStop() {
        ControllerStub.speed = 57;
        open(Params_multiscreen.class);
        // gaugeTrips is static and filled by the screen, so the wait ends when tile [0][0] exists
        // and shows 57.
        waitFor(() -> Params_multiscreen.gaugeTrips[0][0] != null && "57".equals(Params_multiscreen.gaugeTrips[0][0].value));
        assertEquals("Скорость", Params_multiscreen.gaugeTrips[0][0].name);
        // Once ControllerStub is silent, the tile is expected to fall back to ---.
        ControllerStub.silent = true;
        waitFor(() -> "---".equals(Params_multiscreen.gaugeTrips[0][0].value));
    }

    @Test
    public void gaugeScreensLetTheScreenGoOffWhenDataStopAfterAFrameOfAnotherKind() {
        ControllerStub.silent = true;
        // a status frame (byte 1 = 8) that is not a status reply (byte 2 = 2), as the service passes it on
        int[] frame = new int[146];
        frame[0] = 146;
        frame[1] = 8;
        frame[2] = 2;
        Intent other = new Intent("com.magictronics");
        other.putExtra("broadcast_task", 21);
        other.putExtra("broadcast_result", frame);
        for (Class<? extends Activity> type : Arrays.asList(Params_multiscreen.class, Gauge_multiscreen.class)) {
            Activity gauges = open(type);
            app.sendBroadcast(other);
            // 540 ticks of 2.1 s without data release the screen-on flag
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
            // 20 minutes is 1200 s, past the 540 × 2.1 = 1134 s, so the keep-screen-on bit must be
            // clear on both screens.
            assertEquals(type.getSimpleName(), 0, gauges.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Closed and cleared inside the loop, so the second screen runs alone and tearDown
            // does not close it again.
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    @Test
    public void parameterPickedInTheListIsSavedAndRelabelsItsTile() {
        Params_multiscreen digital = open(Params_multiscreen.class);
        waitFor(() -> Params_multiscreen.gaugeTrips[1][0] != null);
        // A long press on tile [1][0] opens ParametrListActivity for a result, with
        // number_indicator_in 1.
        digital.onLongClick(Params_multiscreen.gaugeTrips[1][0]);
        Intent pick = shadowOf(digital).getNextStartedActivityForResult().intent;
        assertEquals(1, pick.getIntExtra("number_indicator_in", -1));
        ParametrListActivity list = Robolectric.buildActivity(ParametrListActivity.class, pick).setup().get();
        // Position 8 is picked, and the list's result is handed back by hand to the screen that
        // asked for it.
        list.listView.performItemClick(null, 8, 8);
        shadowOf(digital).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The choice is kept in three places: the static savedParams[1], the key svod_paramsave1
        // in the screen's own preferences, and the tile's label.
        assertEquals(8, Params_multiscreen.savedParams[1]);
        assertEquals(8, digital.getPreferences(0).getInt("svod_paramsave1", -1));
        assertEquals("Напряжение", Params_multiscreen.gaugeTrips[1][0].name);
    }

    @Test
    public void lockedSettingsRefuseTheParameterList() {
        Params_multiscreen digital = open(Params_multiscreen.class);
        // After menu item 9 the long press must start nothing.
        digital.onOptionsItemSelected(new RoboMenuItem(9));
        waitFor(() -> Params_multiscreen.gaugeTrips[1][0] != null);
        digital.onLongClick(Params_multiscreen.gaugeTrips[1][0]);
        assertNull(shadowOf(digital).getNextStartedActivityForResult());
    }

    @Test
    public void aTileLiftedAfterALongPressWithoutAMoveStaysWhereItWas() {
        open(Params_soft_multiscreen2.class);
        SoftScreenItem item = Params_soft_multiscreen2.paramList.get(1);
        // Waits until tile 1 is a Gauge_trip attached to a parent.
        waitFor(() -> item.view instanceof Gauge_trip && item.view.getParent() != null);
        int top = item.portraitTop;
        int left = item.portraitLeft;
        // A long press followed straight by ACTION_UP at (300, 400), with no ACTION_MOVE between,
        // must leave both the layout margins and the saved portrait position unchanged.
        item.view.performLongClick();
        item.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 400, 0));
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) item.view.getLayoutParams();
        assertEquals(top, placed.topMargin);
        assertEquals(left, placed.leftMargin);
        assertEquals(top, item.portraitTop);
        assertEquals(left, item.portraitLeft);
    }

    @Test
    public void dialScreenMovesItsNeedleToTheControllersValue() {
        ControllerStub.rpm = 3500;
        open(Gauge_multiscreen.class);
        waitFor(() -> Gauge_multiscreen.gaugeViews[1][0] != null && Gauge_multiscreen.gaugeViews[1][0].value == 3500f);
        // 3500 rpm is expected to put the needle at 135° within 0.01°.
        assertEquals(135f, Gauge_multiscreen.gaugeViews[1][0].needleAngle(), 0.01f);
    }

    @Test
    public void graphsOpenedMidTripShowTheTripSoFarAndMoveOn() {
        // page 0: fuel tank 1 (status word 129, the service's history) over speed (word 11, no history)
        app.getSharedPreferences("Graf_multiscreen", 0).edit().putInt("graf_param0", 5).putInt("graf_param1", 0).commit();
        ControllerStub.speed = 57;
        ControllerStub.engineOn = true;
        ControllerStub.tanks[0] = 41;
        // Index 129 - 56 = 73 selects word 129 in the history; the wait ends when the last slot,
        // SAMPLES - 1, holds 41, all before the screen opens.
        waitFor(() -> AlertService_bind.historyData[0][129 - 56][Graf_multiscreen.SAMPLES - 1] == 41);
        // 300 differs from the history, so the chart's last point must show the live value while
        // 41 stays among the earlier points.
        ControllerStub.tanks[0] = 300;
        open(Graf_multiscreen.class);
        waitFor(() -> Graf_multiscreen.charts[0][0] != null && Graf_multiscreen.charts[0][0].data.length == 120
                && Graf_multiscreen.charts[0][0].data[119] == 300f);
        assertTrue(contains(Graf_multiscreen.charts[0][0].data, 41f));
        // Speed has no history, so its chart's last point comes from live data.
        waitFor(() -> Graf_multiscreen.charts[1][0].data[119] == 57f);
        ControllerStub.tanks[0] = 42;
        ControllerStub.speed = 58;
        // Both charts must move on to the new values while keeping the earlier ones.
        waitFor(() -> Graf_multiscreen.charts[0][0].data[119] == 42f && Graf_multiscreen.charts[1][0].data[119] == 58f);
        assertTrue(contains(Graf_multiscreen.charts[0][0].data, 41f));
        assertTrue(contains(Graf_multiscreen.charts[1][0].data, 57f));
    }

    /**
     * Exact float comparison; every value compared here is a whole number.
     */
    static boolean contains(float[] data, float value) {
        for (float v : data) {
            if (v == value) return true;
        }
        return false;
    }

    /** Hot_param row: taps it and waits for its dialog's subject line to start with label. */
    static AlertDialog rowDialog(Hot_param_Activity_A hot, int row, String label) {
        shadowOf(hot.getListView()).performItemClick(row);
        // A one-element array, so the lambda can keep the TextView it finds.
        TextView[] subject = new TextView[1];
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The dialog must be showing and its subject must already start with label, so the
            // wait covers the text being filled as well as the dialog appearing.
            return d != null && d.isShowing() && (subject[0] = d.findViewById(R.id.ad_text2)) != null
                    && subject[0].getText().toString().startsWith(label);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String readRow(Hot_param_Activity_A hot, int row, String label) {
        AlertDialog d = rowDialog(hot, row, label);
        String text = ((TextView) d.findViewById(R.id.ad_text2)).getText().toString();
        // Dismissed so that the next rowDialog waits for a dialog of its own.
        d.dismiss();
        return text;
    }

    @Test
    public void hotCommandsOverTheDigitalScreenReadWhatTheControllerHolds() {
        Agreement.startAndAccept();
        ControllerStub.tankSize[0] = 57;
        Params_multiscreen digital = open(Params_multiscreen.class);
        // The tile reading 0 shows the service is delivering data before the hot list opens.
        waitFor(() -> Params_multiscreen.gaugeTrips[0][0] != null && "0".equals(Params_multiscreen.gaugeTrips[0][0].value));
        digital.onOptionsItemSelected(new RoboMenuItem(6));
        // The digital screen is paused and stopped while Hot_param runs, and restarted at the end
        // so that tearDown can pause it again.
        Intent next = shadowOf(digital).getNextStartedActivity();
        screen.pause().stop();
        Hot_param_Activity_A hot = Robolectric.buildActivity(Hot_param_Activity_A.class, next).setup().get();
        // the tank reply (read 24) has the first tank's size in its first data word
        assertEquals("Теперь в баке л 57", readRow(hot, 2, "Теперь в баке л "));
        // status frames go on while Hot_param waits for nothing: none may pass for its reply
        MainActivity.responseReady = false;
        // Counts the frames(1, 8) already listed, then waits for at least three more.
        int polled = ControllerStub.frames(1, 8).size();
        waitFor(() -> ControllerStub.frames(1, 8).size() > polled + 2);
        assertFalse(MainActivity.responseReady);
        screen.restart().resume();
    }

    @Test
    public void newTankLevelFromTheHotListGoesOutInTenthsOfALitre() {
        Agreement.startAndAccept();
        Hot_param_Activity_A hot = Robolectric.buildActivity(Hot_param_Activity_A.class).setup().get();
        AlertDialog d = rowDialog(hot, 2, "Теперь в баке л ");
        ((EditText) d.findViewById(R.id.ad_edit_text)).setText("40");
        // 40 l must go out as 400 tenths in bytes 7 and 8, low byte first: 144 + 1 × 256.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !ControllerStub.frames(6, 33).isEmpty());
        int[] f = ControllerStub.frames(6, 33).get(0);
        assertEquals(400, f[7] + f[8] * 256);
    }

    @Test
    public void clearingCodesFromTheHotListClearsTheControllersCodes() {
        Agreement.startAndAccept();
        ControllerStub.dtcs.add(0x0171);
        Hot_param_Activity_A hot = Robolectric.buildActivity(Hot_param_Activity_A.class).setup().get();
        // Row 9 is expected to open ServiceListActivity_B1 for a result.
        shadowOf(hot.getListView()).performItemClick(9);
        ShadowActivity.IntentForResult[] list = new ShadowActivity.IntentForResult[1];
        // small steps: the reply has to come within the 300 ms that ReadHandler waits
        waitFor(() -> (list[0] = shadowOf(hot).getNextStartedActivityForResult()) != null && list[0].intent.getComponent() != null
                && ServiceListActivity_B1.class.getName().equals(list[0].intent.getComponent().getClassName()), 1);
        // Only created, not started; setCallingActivity lets the list's result be read back.
        ServiceListActivity_B1 codes = Robolectric.buildActivity(ServiceListActivity_B1.class, list[0].intent).create().get();
        shadowOf(codes).setCallingActivity(hot.getComponentName());
        ListView lv = codes.getListView();
        // The last row's view is built from the adapter and clicked, which must finish the list;
        // its result is then passed to hot.
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
        assertTrue(codes.isFinishing());
        shadowOf(hot).receiveResult(list[0].intent, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
        // ControllerStub must have emptied its codes and listed at least one frame with code 30.
        waitFor(() -> ControllerStub.dtcs.isEmpty() && !ControllerStub.frames(30, -1).isEmpty());
    }

    @Test
    public void tripScreenShowsTheCountersAndResetsAPage() {
        // counters reply (code 1 sub 3) of trip page 0: distance 12345 m at byte 19, fuel 4560 ml at byte 23
        ControllerStub.poke(1, 768 + 16, 0x39);
        // Read low byte first, 0x39, 0x30 make 0x3039 = 12345 and 0xD0, 0x11 make 0x11D0 = 4560.
        ControllerStub.poke(1, 768 + 17, 0x30);
        ControllerStub.poke(1, 768 + 20, 0xD0);
        ControllerStub.poke(1, 768 + 21, 0x11);
        Trip_multiscreen_nogaz trip = open(Trip_multiscreen_nogaz.class);
        waitFor(() -> Trip_multiscreen_nogaz.gauges[0][0] != null && "12.3".equals(Trip_multiscreen_nogaz.gauges[0][0].value));
        // 12345 m shows as 12.3 and 4560 ml as 4.5, so both are cut to one decimal, not rounded.
        assertEquals("4.5", Trip_multiscreen_nogaz.gauges[4][0].value);
        // Menu item 2 resets the page: the distance tile returns to 0.0 and a frames(5, 1) frame
        // must be listed.
        trip.onOptionsItemSelected(new RoboMenuItem(2));
        waitFor(() -> "0.0".equals(Trip_multiscreen_nogaz.gauges[0][0].value), 5);
        assertFalse(ControllerStub.frames(5, 1).isEmpty());
    }

    @Test
    public void eightPageResetsOnTheTripScreenGiveEightResetFrames() {
        Trip_multiscreen_nogaz trip = open(Trip_multiscreen_nogaz.class);
        waitFor(() -> Trip_multiscreen_nogaz.gauges[0][0] != null && Trip_multiscreen_nogaz.gauges[0][0].value != null);
        // Eight resets, 100 ms of looper time apart.
        for (int i = 0; i < 8; i++) {
            trip.onOptionsItemSelected(new RoboMenuItem(2));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        waitFor(() -> ControllerStub.frames(5, -1).size() >= 8);
        // One more second of looper time, then exactly 8, so no reset is dropped or sent twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(8, ControllerStub.frames(5, -1).size());
    }

    @Test
    public void endOfASessionOpensTheTripScreenFor20Seconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent end = new Intent("com.magictronics");
        // Task 114 with poezdka_probeg 12 is broadcast; MainActivity is expected to start the trip
        // screen, possibly among other activities.
        end.putExtra("broadcast_task", 114);
        end.putExtra("poezdka_probeg", 12);
        app.sendBroadcast(end);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Skips other started activities until the trip screen's intent.
        while (started != null && !Trip_multiscreen_nogaz.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(1, started.getIntExtra("flag20sec", 0));
        Trip_multiscreen_nogaz trip = Robolectric.buildActivity(Trip_multiscreen_nogaz.class, started).setup().get();
        // With flag20sec 1, the trip screen must be finishing after 20 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(trip.isFinishing());
    }
}
