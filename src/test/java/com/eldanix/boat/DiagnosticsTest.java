/*
 * Robolectric tests that drive the diagnostics and service screens through an AlertService_bind
 * connected by Link, with ControllerStub answering as the controller and recording every frame it
 * gets. Each test sets ControllerStub fields, opens a screen, and polls for a toast, dialog or
 * started activity, because replies arrive asynchronously. Assertions check what the screen shows
 * and which frames ControllerStub.frames counts.
 */
package com.eldanix.boat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** Diagnostics and the service menu against the stand-in controller, through the service. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {

    /**
     * The bound service of the current test; it is destroyed after each test, so every test starts
     * with a fresh link.
     */
    ServiceController<AlertService_bind> service;

    @Before
    public void link() {
        service = Link.connect();
        // Setup blocks until ControllerStub has recorded a frame matching frames(1, 8).
        waitFor(() -> ControllerStub.frames(1, 8).size() > 0);
    }

    @After
    public void unlink() {
        service.destroy();
    }

    static void waitFor(BooleanSupplier done) {
        Link.waitFor(done, 1500, 10, 10);
    }

    /** Text of the last custom toast (the screens' showAlarmToast), or null. */
    static String toastText() {
        // Only toasts with a custom view count, and the last one shown wins, so plain toasts never
        // end a wait on this text.
        String text = null;
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null) text = ((TextView) t.getView().findViewById(R.id.textView1)).getText().toString();
        }
        return text;
    }

    /** Opens the diagnostics screen and waits until it has learnt the protocol. */
    static ServiceListActivity_A openDiagnostics() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Activities started earlier were drained just above, so tapAndOpen sees only activities
        // started from here on.
        ServiceListActivity_A a = Robolectric.buildActivity(ServiceListActivity_A.class).setup().get();
        waitFor(() -> toastText() != null);
        return a;
    }

    /** Taps a row of a, then opens the screen it starts. */
    static ServiceListActivity_B1 tapAndOpen(Activity a, int row) {
        // A negative row skips the tap and only waits for an activity the screen starts by itself,
        // as after the clear command.
        if (row >= 0) shadowOf((ListView) a.findViewById(android.R.id.list)).performItemClick(row);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since locals captured
        // by a lambda must be effectively final.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        // Built from the captured intent, so its extras reach the new ServiceListActivity_B1.
        return (ServiceListActivity_B1) Robolectric.buildActivity(ServiceListActivity_B1.class, next[0]).setup().get();
    }

    static String row(ServiceListActivity_B1 b1, int i, String key) {
        return ((Map<?, ?>) b1.getListAdapter().getItem(i)).get(key).toString();
    }

    @Test
    public void faultCodesAreListedWithTheirTableDescriptions() {
        // Protocol 224 and codes 24 and 99 are set before opening, so the screen gets them from
        // its first exchange.
        ControllerStub.protocol = 224;
        ControllerStub.dtcs.add(24);
        ControllerStub.dtcs.add(99);
        ServiceListActivity_A a = openDiagnostics();
        assertEquals("Протокол ЭБУ: 224", toastText());

        ServiceListActivity_B1 b1 = tapAndOpen(a, 1);
        assertEquals(2, b1.getListAdapter().getCount());
        assertEquals("24", row(b1, 0, "code"));
        assertEquals("CKP Sensor", row(b1, 0, "descr"));
        // 99 is in no row of the protocol's table
        assertEquals("Not defined", row(b1, 1, "descr"));
    }

    @Test
    public void clearingAsksTheProtocolThenSendsTheClearCommand() {
        ControllerStub.protocol = 224;
        ControllerStub.dtcs.add(24);
        ServiceListActivity_A a = openDiagnostics();
        ServiceListActivity_B1 b1 = tapAndOpen(a, 1);

        // the unit does not allow a reset for this protocol
        clickClear(b1);
        // The refused clear ends in a toast, and no frame matching frames(30, -1) reached
        // ControllerStub.
        waitFor(() -> "Недоступно для данного протокола".equals(toastText()));
        assertEquals(0, ControllerStub.frames(30, -1).size());

        // With ecuFlags set to 2, the list is opened afresh and the same click now finishes the
        // screen.
        ControllerStub.ecuFlags = 2;
        b1 = tapAndOpen(a, 1);
        clickClear(b1);
        assertTrue(b1.isFinishing());
        // -1 waits for the list the clear reopens by itself; it must be empty, and exactly one
        // matching frame was sent.
        ServiceListActivity_B1 after = tapAndOpen(a, -1);
        assertEquals(1, ControllerStub.frames(30, -1).size());
        assertEquals(0, after.getListAdapter().getCount());
    }

    @Test
    public void serviceTestRunsOnlyWhenTheUnitOffersIt() {
        ControllerStub.protocol = 224;
        ServiceListActivity_A a = openDiagnostics();
        // With ecuFeatures still unset, the unit refuses the row-6 test and nothing matching
        // frames(41, -1) goes out.
        shadowOf(a.getListView()).performItemClick(6);
        waitFor(() -> "Недоступно для данного протокола".equals(toastText()));
        assertEquals(0, ControllerStub.frames(41, -1).size());

        // offered (bit 3 of byte 6), engine running: the test runs, then asks to stop the engine
        ControllerStub.ecuFeatures = 8;
        ControllerStub.ignition = ControllerStub.engineOn = true;
        shadowOf(a.getListView()).performItemClick(6);
        waitFor(() -> "Заглушите двигатель и включите зажигание".equals(toastText()));
        // Four frames matching frames(41, -1) reached ControllerStub by the time the stop-engine
        // toast appeared.
        assertEquals(4, ControllerStub.frames(41, -1).size());
    }

    @Test
    public void serviceInfoShowsWhatTheControllerHolds() {
        // 52 + 18 × 256 = 4660 and 94 + 1 × 256 = 350, matching the 4660 and 3.5 in the expected
        // message.
        ControllerStub.poke(0x5F, 0, 52);
        ControllerStub.poke(0x5F, 1, 18);
        ControllerStub.poke(0x5F, 10, 94);
        ControllerStub.poke(0x5F, 11, 1);
        SettingListActivity_Serv serv = Robolectric.buildActivity(SettingListActivity_Serv.class).setup().get();
        // The agreement dialog is kept so the wait can tell when a newer dialog has been shown.
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(serv.getListView()).performItemClick(2);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != agreement);
        assertEquals(" П4660Д0Т0Н0К0В0ДЗ3.5", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    static void clickClear(ServiceListActivity_B1 b1) {
        ListView list = b1.getListView();
        // Clear is the list's last row; its view is built from the adapter and clicked directly.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    @Test
    public void silentControllerEndsInTheNoReplyNotice() {
        // With silent set, ControllerStub answers nothing, so the screen shows a "Нет ответа"
        // progress dialog that must then close by itself.
        ControllerStub.silent = true;
        SettingListActivity_Serv serv = Robolectric.buildActivity(SettingListActivity_Serv.class).setup().get();
        shadowOf(serv.getListView()).performItemClick(0);
        waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog notice = (ProgressDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Нет ответа", shadowOf(notice).getMessage().toString());
        waitFor(() -> !notice.isShowing());
    }

    @Test
    public void versionRowShowsTheControllersVersion() {
        SettingListActivity_Serv serv = Robolectric.buildActivity(SettingListActivity_Serv.class).setup().get();
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(serv.getListView()).performItemClick(0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != agreement);
        String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The text is also the assertion message, so a failure prints what was shown.
        assertTrue(text, text.contains("Прошивка МК: ELDANIX (82)"));
        assertTrue(text, text.contains("MPC881 (Лодки)"));
    }

    @Test
    public void factoryResetClearsSettingsAndSendsTheInitPacket() {
        Application app = RuntimeEnvironment.getApplication();
        // A stored warning setting is planted first so the reset can be seen removing it.
        app.getSharedPreferences("Warn_sound", 0).edit().putInt("Warn_item1", 3).commit();
        SettingListActivity_Serv serv = Robolectric.buildActivity(SettingListActivity_Serv.class).setup().get();
        shadowOf(serv.getListView()).performItemClick(3);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for a frame matching frames(2, 0) and for the latest dialog to close.
        waitFor(() -> ControllerStub.frames(2, 0).size() > 0 && !ShadowAlertDialog.getLatestDialog().isShowing());
        assertFalse(app.getSharedPreferences("Warn_sound", 0).contains("Warn_item1"));
    }
}
