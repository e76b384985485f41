/*
 * Covers start-up under Robolectric: the agreement dialog, the main-screen buttons, device choice,
 * the colour schema, the settings read and the update and GPS services. Agreement.startAndAccept
 * gives a MainActivity past the agreement. Tests read started activities with next() and build
 * services from the intents the program sent with start(). Where work runs on other threads, run()
 * alternates main-looper idling with real sleeps, since idling alone does not advance those
 * threads.
 */
package com.eldanix.boat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import com.eldanix.stubs.ControllerStub;
import com.eldanix.stubs.UpdateServerStub;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Enabled in every test, before any activity is built.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Null for an empty queue and also for implicit intents, which have no component.
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void mainScreenButtonsOpenTheMainAreas() {
        app.getSharedPreferences("bt_file", 0).edit().putString("BT_MAC", "00:11:22:33:44:55").commit();
        MainActivity main = Agreement.startAndAccept();
        while (next(main) != null) ;

        int[] ids = { R.id.back_but, R.id.back_but1, R.id.back_but2, R.id.back_but4, R.id.back_but5 };
        Class<?>[] targets = { Params_multiscreen.class, Trip_multiscreen_nogaz.class, Journal_setting_A1.class,
                Journal_setting_A_input.class, ServiceListActivity_A.class };
        // Each button must be visible and start its own screen, in the order of ids and targets.
        for (int k = 0; k < ids.length; k++) {
            assertTrue(main.findViewById(ids[k]).isShown());
            main.findViewById(ids[k]).performClick();
            assertEquals(targets[k].getName(), next(main));
        }
        // A long press opens the old device list; a plain click reads the controller, as
        // deviceSettingsButtonReadsTheControllerAndOpensItsSettings shows.
        main.findViewById(R.id.back_but3).performLongClick();
        assertEquals(DeviceListActivity_old.class.getName(), next(main));
    }

    @Test
    public void agreementBlocksDeviceSelectionUntilAccepted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog eula = null;
        // The agreement is the shown AlertDialog whose positive button reads "Принять"; if none
        // matches, eula stays null and the click below throws.
        for (android.app.Dialog d : ShadowAlertDialog.getShownDialogs())
            if ("Принять".contentEquals(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).getText()))
                eula = (AlertDialog) d;
        // Before acceptance no DeviceList screen starts, neither on opening nor on the long press.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().contains("DeviceList"));
        main.findViewById(R.id.back_but3).performLongClick();
        assertNull(next(main));

        eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting sets eula_ in the default preferences and then opens the device list.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("eula_", false));
        assertEquals(DeviceListActivity.class.getName(), next(main));
    }

    @Test
    public void pickedDeviceIsSavedAndServiceRestarted() throws Exception {
        BluetoothDevice dev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(dev).setName("BOAT SPP");
        // One bonded device, so the paired list has a row 0.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(dev));
        MainActivity main = Agreement.startAndAccept();
        shadowOf(app).clearStartedServices();      // the GPS service, started with the program
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DeviceListActivity.class.getName(), pick.getComponent().getClassName());

        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
        ListView paired = list.findViewById(R.id.paired_devices);
        shadowOf(paired).performItemClick(0);
        assertTrue(list.isFinishing());
        // The list's result is handed back to main, as Android does on finish.
        shadowOf(main).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        assertEquals("00:11:22:33:44:55", app.getSharedPreferences("bt_file", 0).getString("BT_MAC", ""));
        assertEquals(AlertService_bind.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The service is stopped at once but started again only later, so real time is waited out
        // rather than looper time.
        Thread.sleep(2500);
        assertEquals(AlertService_bind.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void colourSchemaFollowsTheTimeWindow() {
        // window 00:00-00:00 is empty: the night schema (2) applies
        app.getSharedPreferences("Setting_color", 0).edit().putInt("mode", 1).putInt("hour1", 0).putInt("hour2", 0)
                .putInt("color_2_0", 0xff112233).commit();
        MainActivity main = Agreement.startAndAccept();
        // current_schema is zero-based: the night schema 2 is stored as 1, and its colour 0
        // becomes the current one.
        assertEquals(1, app.getSharedPreferences("Setting_color", 0).getInt("current_schema", -1));
        assertEquals(0xff112233, ColorPickerActivity.currentColor0);

        // a day-long window set as the time dialogs set it brings back schema 1
        ColorPickerActivity.hour2 = 24;
        // Eleven seconds of looper time let the main looper's pending work see the new window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(0, app.getSharedPreferences("Setting_color", 0).getInt("current_schema", -1));
        assertEquals(ColorPickerActivity.schema1Color0, ColorPickerActivity.currentColor0);
    }

    @Test
    public void deviceSettingsButtonReadsTheControllerAndOpensItsSettings() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        ControllerStub.attach();
        // Exactly 16 characters; the stored copy is compared after trim().
        ControllerStub.protocolNames.set(1, "NMEA 2000 motor2");       // fills the 16-byte name field
        app.getSharedPreferences("bt_file", 0).edit().putString("BT_MAC", "00:11:22:33:44:55").commit();
        MainActivity main = Agreement.startAndAccept();
        Intent service = shadowOf(app).getNextStartedService();
        // Built from the program's own intent and started; two seconds of run() let the link come
        // up.
        org.robolectric.android.controller.ServiceController<AlertService_bind> link =
                Robolectric.buildService(AlertService_bind.class, service).create().startCommand(0, 1);
        run(2000);

        main.findViewById(R.id.back_but3).performClick();
        String opened = null;
        // Up to about ten seconds, stopping at the first SettingListActivity_A and passing over
        // other activities.
        for (int t = 0; t < 100 && opened == null; t++) {
            run(100);
            String n = next(main);
            if (n != null && n.endsWith("SettingListActivity_A")) opened = n;
        }
        assertEquals(SettingListActivity_A.class.getName(), opened);
        // packetTable[8][2] at 70 shows the ninth table was filled from the controller.
        assertEquals(70, MainActivity.packetTable[8][2]);      // the ninth table was read
        // the names the controller holds, one request each
        assertEquals(2, app.getSharedPreferences("Protocols", 0).getInt("protocol_name0", 0));
        // The controller's name at index 1 is stored under protocol_name2, one place higher.
        assertEquals(ControllerStub.protocolNames.get(1), app.getSharedPreferences("Protocols", 0).getString("protocol_name2", "").trim());
        link.destroy();
    }

    @Test
    public void updateCheckFromTheStartNotifiesANewVersion() throws Exception {
        UpdateServerStub server = new UpdateServerStub("2026-05-01");     // released within the licence period
        try {
            shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
            ControllerStub.attach();
            app.getSharedPreferences("bt_file", 0).edit().putString("BT_MAC", "00:11:22:33:44:55").commit();
            Agreement.startAndAccept();
            ServiceController<AlertService_bind> link = start(AlertService_bind.class);
            // start() takes each service's intent from the queue, skipping others.
            start(AlertService_upd.class);
            NotificationManager nm = app.getSystemService(NotificationManager.class);
            // Polls for notification 3 for up to about ten seconds.
            for (int t = 0; t < 100 && shadowOf(nm).getNotification(3) == null; t++) run(100);
            assertEquals("Доступна новая версия ПО от 2026-05-01",
                    shadowOf(nm).getNotification(3).extras.getCharSequence("android.text"));
            link.destroy();
        } finally {
            server.stop();
        }
    }

    @Test
    public void gpsServiceShowsTheSpeedOfEachFixUntilExit() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Agreement.startAndAccept();
        start(AlertService_gps.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // 10 m/s is 36 km/h (× 3.6), the value the toast shows.
        fix.setSpeed(10);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Speed =36.0", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText());

        shadowOf(main).clickMenuItem(6);
        String stopped = "";
        // Menu item 6 exits; names get a trailing space so the check cannot match a longer class
        // name.
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) stopped += i.getComponent().getClassName() + " ";
        assertTrue(stopped.contains(AlertService_gps.class.getName() + " "));
    }

    /** Creates and starts the service the program asked for, as Android would. */
    <T extends Service> ServiceController<T> start(Class<T> c) {
        // Intents for other classes are taken off the queue and dropped.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (c.getName().equals(i.getComponent().getClassName()))
                return Robolectric.buildService(c, i).create().startCommand(0, 1);
        // Fails the test if the program never asked for this service.
        throw new AssertionError(c.getSimpleName() + " was not started");
    }

    void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            // Idling runs main-thread tasks and the sleep gives other threads real time, in 20 ms
            // steps until ms is reached.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
