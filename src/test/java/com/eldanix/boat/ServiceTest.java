/*
 * Runs AlertService_bind under Robolectric against ControllerStub and checks what reaches the rest
 * of the program: broadcasts on the "com.magictronics" action, warning and trip activities, widget
 * text and the service stopping. setUp attaches ControllerStub, grants Bluetooth permission,
 * stores a device address and registers a receiver that files each broadcast by its task number in
 * got. Each test then sets ControllerStub values, calls start() and polls with waitFor until the
 * expected broadcast or activity appears. Static fields of AlertService_bind and ControllerStub
 * are read directly to follow the link's progress, and tearDown destroys the service when a test
 * built one.
 */
package com.eldanix.boat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanix.stubs.ControllerStub;
import com.eldanix.stubs.UpdateServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The background service against the stand-in controller. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    Application app;
    /**
     * Stays null until start() runs, so tearDown only destroys a service that was built.
     */
    ServiceController<AlertService_bind> service;
    /** the last broadcast of each task, its frame copied when it was received */
    final Map<Integer, Intent> got = new HashMap<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ControllerStub.attach();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // commit() rather than apply(), so the address is written before start() creates the
        // service.
        app.getSharedPreferences("bt_file", 0).edit().putString("BT_MAC", "00:11:22:33:44:55").commit();
        // Registered on the application, so it outlives every activity and service a test builds;
        // it also catches broadcasts the test sends itself on the same action.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // new Intent(intent) copies the extras Bundle shallowly, so the int array would
                // still be shared; cloning keeps the frame as it was at receipt even if that array
                // is written again.
                Intent copy = new Intent(intent);
                int[] frame = intent.getIntArrayExtra("broadcast_result");
                if (frame != null) {
                    copy.putExtra("broadcast_result", frame.clone());
                }
                // Keyed by broadcast_task, with 0 when it is absent; a later broadcast of the same
                // task replaces the earlier one, so lastBroadcast gives the newest.
                got.put(intent.getIntExtra("broadcast_task", 0), copy);
            }
        }, new IntentFilter("com.magictronics"));
    }

    @After
    public void tearDown() {
        // Guards tests that never call start(), such as the boot and update tests.
        if (service != null) {
            service.destroy();
        }
    }

    void start() {
        // Only create() is called and no start command is sent, so the tests rely on what the
        // service does from its creation.
        service = Robolectric.buildService(AlertService_bind.class).create();
    }

    static void waitFor(BooleanSupplier done) {
        Link.waitFor(done, 800, 25, 5);
    }

    Intent lastBroadcast(int task) {
        return got.get(task);
    }

    @Test
    public void statusFrameOfTheControllerIsBroadcastAsTask21() {
        ControllerStub.speed = 345;
        ControllerStub.tanks[0] = 60;
        start();
        waitFor(() -> lastBroadcast(21) != null);
        int[] frame = lastBroadcast(21).getIntArrayExtra("broadcast_result");
        // 345 travels as two bytes, 89 low and 1 high (1 × 256 + 89 = 345), in frame[11] and
        // frame[12].
        assertEquals(345, frame[11] + frame[12] * 256);
        assertEquals(60, frame[129]);
        // the chain read version, tables and parameters before it polled the status
        assertFalse(ControllerStub.frames(0xF1, -1).isEmpty());
        assertFalse(ControllerStub.frames(1, 0x31).isEmpty());
        assertEquals(0, AlertService_bind.versionState);
        // Read as static fields right after the first status broadcast, so they must already hold
        // their final values by then.
        assertTrue(AlertService_bind.requestStage >= 12);
    }

    @Test
    public void writeFromAnActivityReachesTheControllerAndItsReplyComesBackAsTask2() {
        start();
        // The first status frame is awaited so the write goes to a running link.
        waitFor(() -> lastBroadcast(21) != null);
        Intent send = new Intent("com.magictronics");
        send.putExtra("broadcast_task", 100);
        // Task 100 carries a ready-built frame: code 10 writing 300 to register 1281, as the
        // read-back below checks.
        send.putExtra("broadcast_result", PacketBuilder.buildPacket(10, 0, 2, 1281, 300));
        app.sendBroadcast(send);
        waitFor(() -> lastBroadcast(2) != null);
        // register 1281 shows at reply byte 3 of read 19
        assertEquals(300, ControllerStub.peek(19, 0) + ControllerStub.peek(19, 1) * 256);
        int[] reply = lastBroadcast(2).getIntArrayExtra("broadcast_result");
        // The reply echoes code 10 at index 2.
        assertEquals(10, reply[2]);
        assertEquals(0, reply[3]);
        // polling goes on afterwards
        int polls = ControllerStub.frames(1, 8).size();
        waitFor(() -> ControllerStub.frames(1, 8).size() > polls);
        assertEquals(0, AlertService_bind.linkMode);
    }

    @Test
    public void warningBitDuringATripOpensWarningOne() {
        ControllerStub.engineOn = true;
        ControllerStub.speed = 120;
        ControllerStub.faults[0] = 1;
        start();
        // Other activities may be queued first, so the wait also checks that the next one is
        // Warning_one.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && Warning_one.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        Intent warning = shadowOf(app).getNextStartedActivity();
        assertEquals(0, warning.getIntExtra("nomer_warn", -1));
        // value_warn carries the raw 120, which the activity shows as 12.0, a tenth of it.
        assertEquals(120, warning.getIntArrayExtra("value_warn")[0]);
        assertTrue(AlertService_bind.warningShowing);
        // the display time runs out and the flag is cleared
        waitFor(() -> !AlertService_bind.warningShowing);

        // Written before the activity is built, so its setup finds Enable_item at 0.
        app.getSharedPreferences("Enable_sound", 0).edit().putInt("Enable_item", 0).commit();
        Warning_one shown = Robolectric.buildActivity(Warning_one.class, warning).setup().get();
        assertEquals("12.0 В", ((TextView) shown.findViewById(R.id.txtName1)).getText().toString());
        shown.findViewById(R.id.btnClose).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void twoPendingWarningsAreShownOneAfterTheOther() {
        ControllerStub.engineOn = true;
        ControllerStub.faults[0] = 1;       // slot 0
        ControllerStub.faults[1] = 4;       // the special warning, shown as 3
        start();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Only the first warning starts at once; the queue is empty until its display time has
        // passed.
        assertEquals(0, shadowOf(app).getNextStartedActivity().getIntExtra("nomer_warn", -1));
        assertNull(shadowOf(app).getNextStartedActivity());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(3, shadowOf(app).getNextStartedActivity().getIntExtra("nomer_warn", -1));
    }

    @Test
    public void serviceDateThatHasComeWarnsAtTripStart() {
        // A service date already gone by; Month_item is zero-based, like Calendar months.
        app.getSharedPreferences("TO_date", 0).edit().putInt("Year_item", 2020).putInt("Month_item", 0).putInt("Day_item", 1).commit();
        ControllerStub.engineOn = true;
        start();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(19, shadowOf(app).getNextStartedActivity().getIntExtra("nomer_warn", -1));
    }

    @Test
    public void disabledWarningIsNotShown() {
        // Warn_item0 at 0 switches off warning slot 0.
        app.getSharedPreferences("Warn_intervals", 0).edit().putInt("Warn_item0", 0).commit();
        ControllerStub.engineOn = true;
        ControllerStub.faults[0] = 1;
        start();
        // Several polls give the service time to raise the warning and to start its screen had it
        // meant to.
        waitFor(() -> ControllerStub.frames(1, 8).size() > 3);
        // The warning is still raised; only its screen is held back.
        assertTrue(AlertService_bind.warningRaised[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void soundChosenForARowReachesItsWarning() {
        SettingListActivity_P4 sounds = Robolectric.buildActivity(SettingListActivity_P4.class).setup().get();
        shadowOf((ListView) sounds.findViewById(R.id.lvSimple)).performItemClick(2);       // "Прев. cкорость"
        // The row asks for a result; answering with parameter 0 sets that row's sound.
        Intent pick = shadowOf(sounds).getNextStartedActivityForResult().intent;
        shadowOf(sounds).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ParametrListActivity.EXTRA_SELECTED_PARAM, 0));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        ControllerStub.engineOn = true;
        ControllerStub.faults[0] = 4;       // overspeed, slot 5
        start();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent warning = shadowOf(app).getNextStartedActivity();
        assertEquals(5, warning.getIntExtra("nomer_warn", -1));
        // The sound chosen on the settings screen travels in the warning intent as sound_warn.
        assertEquals(0, warning.getIntExtra("sound_warn", -1));
    }

    @Test
    public void tripScreenOpensWhenATripEndsNotAtAConnectWithTheEngineOff() {
        Agreement.startAndAccept();
        // Drains what the main screen started, so only later activities are counted.
        tripOpened();
        start();
        waitFor(() -> lastBroadcast(114) != null);
        // Task 114 has arrived; idling runs what was posted, and no trip screen may follow while
        // the engine is off at connect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tripOpened());
        ControllerStub.engineOn = true;
        // Task 679 shows the running engine was seen, so stopping it afterwards ends a trip.
        waitFor(() -> lastBroadcast(679) != null);
        ControllerStub.statusBytes.put(125, 12);        // trip distance
        ControllerStub.engineOn = false;
        waitFor(this::tripOpened);
    }

    /** Takes the activities started so far; true if the trip screen was one. */
    boolean tripOpened() {
        boolean trip = false;
        // Loops until the queue is empty, so each call leaves it drained; intents without a
        // component are skipped.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            trip |= i.getComponent() != null && Trip_multiscreen_nogaz.class.getName().equals(i.getComponent().getClassName());
        return trip;
    }

    @Test
    public void wrongFirmwareBlocksTheLink() {
        ControllerStub.firmware = 81;
        start();
        waitFor(() -> lastBroadcast(1010) != null);
        assertEquals(1, lastBroadcast(1010).getIntExtra("broadcast_WrongVersion", -1));
        int versions = ControllerStub.frames(0xF1, -1).size();
        // Three seconds of looper time bring no further version request, no frame under code 11
        // and no polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(versions, ControllerStub.frames(0xF1, -1).size());
        assertEquals(0, ControllerStub.frames(11, -1).size());
        assertEquals(0, ControllerStub.frames(1, 8).size());
    }

    @Test
    public void lostLinkIsReconnected() throws Exception {
        start();
        waitFor(() -> lastBroadcast(21) != null);
        // Task 12 is broadcast once the link is lost; a new version request afterwards shows the
        // link is being set up again.
        ControllerStub.dropLink();
        waitFor(() -> lastBroadcast(12) != null);
        int versions = ControllerStub.frames(0xF1, -1).size();
        waitFor(() -> ControllerStub.frames(0xF1, -1).size() > versions);
    }

    @Test
    public void widgetShowsTheLiveValueAndBlanksWhenTheLinkIsLost() throws Exception {
        ControllerStub.speed = 42;
        // A widget instance must exist for the service to have a view to fill.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(W_SimpleWidgetAppWidgetProvider.class, R.layout.widget_layout);
        start();
        // "- - -" is the blank text: it must first give way to a value, then come back after the
        // link drops.
        waitFor(() -> !"- - -".equals(widgetValue(id)));
        ControllerStub.dropLink();
        waitFor(() -> "- - -".equals(widgetValue(id)));
    }

    String widgetValue(int id) {
        View v = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        return ((TextView) v.findViewById(R.id.BtEnableDisable)).getText().toString();
    }

    @Test
    public void exitTaskStopsTheService() {
        start();
        Intent exit = new Intent("com.magictronics");
        exit.putExtra("broadcast_task", 666);
        // Task 666 makes the service stop itself; idling runs the receiver on the main looper.
        app.sendBroadcast(exit);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void bootStartsTheServiceAndAutorunOpensTheMainScreen() {
        // auto_run at 1 adds the main screen to the boot start.
        app.getSharedPreferences("bt_file", 0).edit().putInt("auto_run", 1).commit();
        new BootUpReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(AlertService_bind.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateCheckNotifiesNoVersionPastTheLicencePeriod() throws Exception {
        // Must be stopped in finally, so a failing assertion does not leave it running.
        UpdateServerStub server = new UpdateServerStub("2026-09-01");
        try {
            AlertService_upd upd = Robolectric.buildService(AlertService_upd.class).create().get();
            // run() on the test thread, so the check is complete before the assertions.
            new UpdateChecker(upd).run();
            assertEquals(1, server.requests);
            assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3));
            // No notification under id 3 and ver_item left empty: no newer version is offered.
            assertEquals("", app.getSharedPreferences("check_ver", 0).getString("ver_item", ""));
            // checked today: no second request
            assertFalse(upd.isDateValid());
        } finally {
            server.stop();
        }
    }
}
