package com.eldanix.boat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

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

import java.time.Duration;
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
        MainActivity.responseReady = false;
        Params_multiscreen.screenIndex = 0;
        Gauge_multiscreen.c_n = 0;
        Graf_multiscreen.currentFragment = 0;
        Trip_multiscreen_nogaz.currentScreen = 0;
        service = Robolectric.buildService(AlertService_bind.class).create();
    }

    @After
    public void tearDown() {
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
        for (int i = 0; i < 30000 / stepMs; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    <T extends Activity> T open(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        screen = c;
        return c.get();
    }

    @Test
    public void digitalScreenShowsTheControllersValueAndDashesWhenDataStop() {
        ControllerStub.speed = 57;
        open(Params_multiscreen.class);
        waitFor(() -> Params_multiscreen.gaugeTrips[0][0] != null && "57".equals(Params_multiscreen.gaugeTrips[0][0].value));
        assertEquals("Скорость", Params_multiscreen.gaugeTrips[0][0].name);
        ControllerStub.silent = true;
        waitFor(() -> "---".equals(Params_multiscreen.gaugeTrips[0][0].value));
    }

    @Test
    public void parameterPickedInTheListIsSavedAndRelabelsItsTile() {
        Params_multiscreen digital = open(Params_multiscreen.class);
        waitFor(() -> Params_multiscreen.gaugeTrips[1][0] != null);
        digital.onLongClick(Params_multiscreen.gaugeTrips[1][0]);
        Intent pick = shadowOf(digital).getNextStartedActivityForResult().intent;
        assertEquals(1, pick.getIntExtra("number_indicator_in", -1));
        ParametrListActivity list = Robolectric.buildActivity(ParametrListActivity.class, pick).setup().get();
        list.listView.performItemClick(null, 8, 8);
        shadowOf(digital).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(8, Params_multiscreen.savedParams[1]);
        assertEquals(8, digital.getPreferences(0).getInt("svod_paramsave1", -1));
        assertEquals("Напряжение", Params_multiscreen.gaugeTrips[1][0].name);
    }

    @Test
    public void lockedSettingsRefuseTheParameterList() {
        Params_multiscreen digital = open(Params_multiscreen.class);
        digital.onOptionsItemSelected(new RoboMenuItem(9));
        waitFor(() -> Params_multiscreen.gaugeTrips[1][0] != null);
        digital.onLongClick(Params_multiscreen.gaugeTrips[1][0]);
        assertNull(shadowOf(digital).getNextStartedActivityForResult());
    }

    @Test
    public void dialScreenMovesItsNeedleToTheControllersValue() {
        ControllerStub.rpm = 3500;
        open(Gauge_multiscreen.class);
        waitFor(() -> Gauge_multiscreen.gaugeViews[1][0] != null && Gauge_multiscreen.gaugeViews[1][0].value == 3500f);
        assertEquals(135f, Gauge_multiscreen.gaugeViews[1][0].needleAngle(), 0.01f);
    }

    @Test
    public void graphScreenPlotsTheSentValues() {
        ControllerStub.speed = 33;
        open(Graf_multiscreen.class);
        waitFor(() -> Graf_multiscreen.charts[0][0] != null && Graf_multiscreen.charts[0][0].data.length == 120
                && Graf_multiscreen.charts[0][0].data[119] == 33f);
        ControllerStub.speed = 40;
        waitFor(() -> Graf_multiscreen.charts[0][0].data[119] == 40f && Graf_multiscreen.charts[0][0].data[118] == 33f);
    }

    @Test
    public void tripScreenShowsTheCountersAndResetsAPage() {
        // counters reply (code 1 sub 3) of trip page 0: distance 12345 m at byte 19, fuel 4560 ml at byte 23
        ControllerStub.poke(1, 768 + 16, 0x39);
        ControllerStub.poke(1, 768 + 17, 0x30);
        ControllerStub.poke(1, 768 + 20, 0xD0);
        ControllerStub.poke(1, 768 + 21, 0x11);
        Trip_multiscreen_nogaz trip = open(Trip_multiscreen_nogaz.class);
        waitFor(() -> Trip_multiscreen_nogaz.gauges[0][0] != null && "12.3".equals(Trip_multiscreen_nogaz.gauges[0][0].value));
        assertEquals("4.5", Trip_multiscreen_nogaz.gauges[4][0].value);
        trip.onOptionsItemSelected(new RoboMenuItem(2));
        waitFor(() -> "0.0".equals(Trip_multiscreen_nogaz.gauges[0][0].value), 5);
        assertFalse(ControllerStub.frames(5, 1).isEmpty());
    }

    @Test
    public void endOfASessionOpensTheTripScreenFor20Seconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent end = new Intent("com.magictronics");
        end.putExtra("broadcast_task", 114);
        end.putExtra("poezdka_probeg", 12);
        app.sendBroadcast(end);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started != null && !Trip_multiscreen_nogaz.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(1, started.getIntExtra("flag20sec", 0));
        Trip_multiscreen_nogaz trip = Robolectric.buildActivity(Trip_multiscreen_nogaz.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(trip.isFinishing());
    }
}
