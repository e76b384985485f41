/*
 * Robolectric tests of the journal settings screens and of the alert service's tilt reading. Most
 * tests build a screen, tap a list row with tap, then check the started activity, a
 * SharedPreferences value, a static field or the last custom toast. Tests that need the service
 * call startService. It prepares ControllerStub, the Bluetooth permission and the saved device
 * address, registers a receiver for task-21 broadcasts, creates the service and waits for its
 * first broadcast; tearDown destroys that service. tiltPhone feeds fixed accelerometer readings to
 * whatever SensorManager it is given, so the calibration screen and the service are driven the
 * same way.
 */
package com.eldanix.boat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import com.eldanix.stubs.ControllerStub;

import org.junit.After;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class JournalTest {

    Application app;
    /**
     * Null unless startService ran, which is why tearDown checks it before destroying.
     */
    ServiceController<AlertService_bind> service;
    /**
     * Last broadcast whose broadcast_task is 21, set by the receiver on the main looper; tests
     * reset it to null and wait again to get a reading taken after their own input.
     */
    Intent tilt;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /** The service on the stand-in controller; its task-21 broadcasts (k/d tilt) are kept in tilt. */
    void startService(Sensor accelerometer) {
        // Order matters: the receiver is registered and the sensor added before create(), so the
        // first task-21 broadcast is caught and the sensor is already on the service's
        // SensorManager when the service is created.
        ControllerStub.attach();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        app.getSharedPreferences("bt_file", 0).edit().putString("BT_MAC", "00:11:22:33:44:55").commit();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("broadcast_task", 0) == 21) tilt = intent;
            }
        }, new IntentFilter("com.magictronics"));
        service = Robolectric.buildService(AlertService_bind.class);
        if (accelerometer != null) {
            shadowOf((SensorManager) service.get().getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        }
        service.create();
        // Returns only after the service's first task-21 broadcast; otherwise the wait fails the
        // test.
        waitFor(() -> tilt != null);
    }

    static void waitFor(BooleanSupplier done) {
        // 800 steps of 25 ms give 20 s of main-looper time, with 5 ms of real sleep per step,
        // about 4 s of real time at most, for the link's threads.
        Link.waitFor(done, 800, 25, 5);
    }

    /** Holds the phone still at 30 degrees roll and 60 degrees trim long enough for the filters. */
    static void tiltPhone(SensorManager sensors, Sensor accelerometer) {
        // The three values have magnitude sqrt(4.903² + 8.492²) ≈ 9.806, about one g, so they read
        // as a phone held still.
        tiltPhone(sensors, accelerometer, 4.903f, 0f, 8.492f);
    }

    static void tiltPhone(SensorManager sensors, Sensor accelerometer, float... g) {
        // Timestamps rise from 0 to 149, so each event counts as a new reading; the same values
        // array is reused for all of them.
        for (int i = 0; i < 150; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(g).setTimestamp(i).build());
        }
    }

    static void tap(Activity a, int row) {
        ListView list = a.findViewById(android.R.id.list);
        // Passes no view and uses row as both position and id, which is all the screens' item
        // handlers receive here.
        list.performItemClick(null, row, row);
    }

    /** Text of the last custom toast (the screens' alarm toast). */
    String toastText() {
        // Scans every shown toast and keeps the text of the last one with a view; toasts whose
        // getView is null are skipped, and the result is null when there is none.
        String text = null;
        for (android.widget.Toast t : shadowOf(app).getShownToasts()) {
            if (t.getView() != null) text = ((TextView) t.getView().findViewById(R.id.textView1)).getText().toString();
        }
        return text;
    }

    @Test
    public void settingsMenuRowsOpenTheirScreens() {
        Journal_setting_A1 menu = Robolectric.buildActivity(Journal_setting_A1.class).setup().get();
        // Rows 0 to 8 in list order; rows 9 and 10 are checked separately below.
        Class<?>[] screens = { Journal_setting_B41.class, Journal_setting_B1.class, Journal_setting_B2.class,
                Journal_setting_B4_widget.class, Journal_setting_B6.class, Journal_setting_B7.class, Journal_setting_B3.class,
                Journal_setting_B10.class, Journal_setting_B11.class };
        // getNextStartedActivity removes each intent from the queue, so every tap is matched only
        // against its own start.
        for (int row = 0; row < screens.length; row++) {
            tap(menu, row);
            assertEquals(screens[row].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        tap(menu, 9);
        // Row 9 opens a PDF through the app's FileProvider, and the file must already be in the
        // files directory and not empty.
        Intent pdf = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        assertEquals("com.eldanix.boat.fileprovider", pdf.getData().getAuthority());
        assertTrue(new File(menu.getFilesDir(), "mpc_800_b.pdf").length() > 0);

        // Row 10 is showDialog(33). Robolectric prepares a dialog before creating it, unlike Android,
        // so the About dialog is created and prepared here in Android's order.
        Dialog about = menu.onCreateDialog(33);
        about.create();
        menu.onPrepareDialog(33, about);
        assertTrue(((TextView) about.findViewById(R.id.ad_text2)).getText().toString().startsWith("Версия"));
    }

    @Test
    public void autostartSettingMakesBootStartTheApp() {
        // With auto_run not yet set, the boot intent starts nothing.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        new BootUpReceiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedActivity());

        Journal_setting_B3 autostart = Robolectric.buildActivity(Journal_setting_B3.class).setup().get();
        // Row 0 of the autostart screen sets auto_run to 1; the same boot intent then starts
        // MainActivity.
        tap(autostart, 0);
        assertEquals(1, app.getSharedPreferences("bt_file", 0).getInt("auto_run", 0));
        new BootUpReceiver().onReceive(app, boot);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dayWindowRefusesTimeOneAfterTimeTwo() {
        // hour1 is static, so its value before the test is kept to show that a refused time leaves
        // it untouched.
        int liveHour1 = ColorPickerActivity.hour1;
        Journal_setting_B41 look = Robolectric.buildActivity(Journal_setting_B41.class).setup().get();
        // Row 2 opens the time-1 picker; 21:00 is refused with the error toast, and neither the
        // hour1 preference nor the static field changes.
        tap(look, 2);
        TimePickerDialog time1 = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time1.updateTime(21, 0);
        time1.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Время 1 должно быть меньше Время 2", toastText());
        assertFalse(app.getSharedPreferences("Setting_color", 0).contains("hour1"));
        assertEquals(liveHour1, ColorPickerActivity.hour1);

        tap(look, 2);
        time1 = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:30 is accepted: hour 7 is saved to Setting_color and minute 30 reaches the static
        // minute1.
        time1.updateTime(7, 30);
        time1.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(7, app.getSharedPreferences("Setting_color", 0).getInt("hour1", -1));
        assertEquals(30, ColorPickerActivity.minute1);
    }

    @Test
    public void markerLightsSwitchTheSchemaInModeGabarity() {
        Agreement.startAndAccept();
        Journal_setting_B9 modes = Robolectric.buildActivity(Journal_setting_B9.class).setup().get();
        // Each tap on row 0 moves the mode one step, so three taps pass the first two listed
        // values and end on the third.
        for (int i = 0; i < 3; i++) tap(modes, 0);      // По времени, Бензин/Газ, Габариты
        startService(null);
        ControllerStub.statusBytes.put(3, 0x82);        // marker lights on
        // current_schema 1 is the second schema, so the live colour must now equal schema2Color0.
        waitFor(() -> app.getSharedPreferences("Setting_color", 0).getInt("current_schema", 0) == 1);
        assertEquals(ColorPickerActivity.schema2Color0, ColorPickerActivity.currentColor0);
    }

    @Test
    public void unitsLeaveModeManualAloneAndAChosenModeActsAtOnce() {
        // window 00:00-00:00 is empty: the time switch, once on, picks schema 2
        app.getSharedPreferences("Setting_color", 0).edit().putInt("hour1", 0).putInt("hour2", 0).commit();
        Agreement.startAndAccept();
        // Row 0 of Journal_setting_B12 sets mode_rashod to 1; 11 s of looper time later
        // current_schema is still 0, so that choice did not switch schemas.
        tap(Robolectric.buildActivity(Journal_setting_B12.class).setup().get(), 0);
        assertEquals(1, app.getSharedPreferences("Setting_color", 0).getInt("mode_rashod", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(0, app.getSharedPreferences("Setting_color", 0).getInt("current_schema", 0));

        // Choosing the time mode on Journal_setting_B9 makes the empty window select schema 1
        // within the same 11 s.
        tap(Robolectric.buildActivity(Journal_setting_B9.class).setup().get(), 0);     // По времени
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(1, app.getSharedPreferences("Setting_color", 0).getInt("current_schema", 0));
    }

    @Test
    public void calibrationIsStoredAndShiftsTheServiceTilt() {
        // The sensor is added to the activity's own SensorManager after create() but before
        // start() and resume(), so it is present when the screen starts and resumes.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ActivityController<Journal_setting_B11> screen = Robolectric.buildActivity(Journal_setting_B11.class).create();
        SensorManager sensors = (SensorManager) screen.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        Journal_setting_B11 calibration = screen.start().resume().get();
        tiltPhone(sensors, accelerometer);
        // button1 calibrates from the held tilt; k of at least 29 and d of at most -59 let the
        // filtered values fall a little short of 30 and -60.
        calibration.findViewById(R.id.button1).performClick();
        assertTrue(toastText().startsWith("Калибровка произведена"));
        int k = app.getSharedPreferences("acceler_corr", 0).getInt("corr_k", 0);
        int d = app.getSharedPreferences("acceler_corr", 0).getInt("corr_d", 0);
        assertTrue(k >= 29 && d <= -59);

        // With corr_k and corr_d stored, the service is expected to report the same tilt as 0 and
        // 0.
        startService(accelerometer);
        tiltPhone((SensorManager) service.get().getSystemService(Context.SENSOR_SERVICE), accelerometer);
        // Cleared so that the wait skips broadcasts sent before the tilt was fed.
        tilt = null;
        waitFor(() -> tilt != null);
        assertEquals(0, tilt.getIntExtra("k_value", -1));
        assertEquals(0, tilt.getIntExtra("d_value", -1));
    }

    @Test
    public void phoneFaceDownPastOneGReadsMinusNinetyDegrees() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        startService(accelerometer);
        // -10.3 on the third axis is more than one g (about 9.81) in magnitude, yet the service
        // must still report a d_value of at least 89.
        tiltPhone((SensorManager) service.get().getSystemService(Context.SENSOR_SERVICE), accelerometer, 0f, 0f, -10.3f);
        tilt = null;
        waitFor(() -> tilt != null);
        assertTrue(tilt.getIntExtra("d_value", -1) >= 89);

        ActivityController<Journal_setting_B11> screen = Robolectric.buildActivity(Journal_setting_B11.class).create();
        SensorManager sensors = (SensorManager) screen.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        Journal_setting_B11 calibration = screen.start().resume().get();
        // Given the same over-range reading, the calibration screen must store a corr_d of at
        // least 89.
        tiltPhone(sensors, accelerometer, 0f, 0f, -10.3f);
        calibration.findViewById(R.id.button1).performClick();
        assertTrue(app.getSharedPreferences("acceler_corr", 0).getInt("corr_d", 0) >= 89);
    }

    @Test
    public void inputCorrectionsRowReadsANameThatFillsItsField() {
        Agreement.startAndAccept();
        startService(null);
        // Index 1 is the second protocol name, and it is expected to land in protocol_name2.
        ControllerStub.protocolNames.set(1, "NMEA 2000 motor2");
        Journal_setting_A_input inputs = Robolectric.buildActivity(Journal_setting_A_input.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        tap(inputs, 6);
        // peek only looks without removing, so the getNextStartedActivity that follows still finds
        // the intent.
        waitFor(() -> shadowOf(inputs).peekNextStartedActivity() != null);
        assertEquals(SettingListActivity_A.class.getName(), shadowOf(inputs).getNextStartedActivity().getComponent().getClassName());
        assertEquals("NMEA 2000 motor2", app.getSharedPreferences("Protocols", 0).getString("protocol_name2", ""));
    }

    @Test
    public void tankRowReadsItsSettingsFromTheControllerOrSaysNoAnswer() {
        startService(null);
        app.registerReceiver(new ConfigReceiver(null), new IntentFilter("com.magictronics"));
        ControllerStub.serve(24, 24, 0, 10);
        // Bytes 0x10 and 0x02 of read 24 are expected back low byte first, as 0x0210 (528) in
        // bak5.
        ControllerStub.poke(24, 0, 0x10);
        ControllerStub.poke(24, 1, 0x02);
        Journal_setting_A_input inputs = Robolectric.buildActivity(Journal_setting_A_input.class).setup().get();
        tap(inputs, 1);
        waitFor(() -> shadowOf(inputs).peekNextStartedActivity() != null);
        Intent tank = shadowOf(inputs).getNextStartedActivity();
        assertEquals(SettingListActivity_Tank_A.class.getName(), tank.getComponent().getClassName());
        assertEquals(1, tank.getIntExtra("number_system", -1));
        assertEquals(0x210, app.getSharedPreferences("multiscreens", 0).getInt("bak5", 0));

        // With ControllerStub silent, row 0 gets no reply: the no-answer toast appears and no
        // screen opens.
        ControllerStub.silent = true;
        tap(inputs, 0);
        waitFor(() -> "Нет ответа".equals(toastText()));
        assertNull(shadowOf(inputs).getNextStartedActivity());
    }
}
