/*
 * Runs the loader screen's firmware and settings tools end to end against ControllerStub, over a
 * Robolectric Bluetooth link. setUp() walks the app's start path: it accepts the agreement, starts
 * every requested service by hand and waits for the link and the version request. It then reaches
 * the loader through the settings menu and picks the temporary folder fw with the file chooser.
 * Each test confirms one loader button and waits with runUntil, which alternates main-looper time
 * with real sleeps so the controller thread can answer. Checks read ControllerStub's logged
 * frames, its flash and settings memory, the toasts and the files written.
 */
package com.eldanix.bootloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanix.boat.AlertService_bind;
import com.eldanix.boat.BluetoothConnectionManager;
import com.eldanix.boat.Journal_setting_A1;
import com.eldanix.boat.Agreement;
import com.eldanix.boat.MainActivity;
import com.eldanix.boat.R;
import com.eldanix.stubs.ControllerStub;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BootloaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Application app;
    FileexplorerActivity loader;
    /**
     * screen drives the lifecycle of loader, and folder is where the tests put firmware and find
     * saved settings.
     */
    ActivityController<FileexplorerActivity> screen;
    File folder;

    /** The program runs against the controller stand-in; the loader screen shows the picked folder. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // Resets ControllerStub and enables the adapter before anything connects.
        ControllerStub.attach();
        app.getSharedPreferences("bt_file", 0).edit().putString("BT_MAC", "00:11:22:33:44:55").commit();
        MainActivity main = Agreement.startAndAccept();
        Intent i;
        // Robolectric only records started services, so each one is built and started here until
        // none are left.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i)
                    .create().startCommand(0, 1);
        }
        // Waits until BluetoothConnectionManager.state is 3 and a version request (code 0xF1) has
        // reached the controller, then idles for a further 500 ms of wall time.
        runUntil(() -> BluetoothConnectionManager.state == 3 && !ControllerStub.frames(0xF1, -1).isEmpty());
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; ) idle();

        folder = tmp.newFolder("fw");
        // Points the file explorer's saved path at the temporary root, the parent of fw.
        app.getSharedPreferences(FileexplorerActivity.class.getName(), 0).edit().putString("CUR_Path", tmp.getRoot().getPath()).commit();
        // main screen "Настройки" > menu "Обновление ПО"
        main.findViewById(R.id.back_but2).performClick();
        Intent settings;
        // Started activities are taken off the queue until the settings menu's intent appears.
        do settings = shadowOf(main).getNextStartedActivity();
        while (!settings.getComponent().getClassName().equals(Journal_setting_A1.class.getName()));
        Journal_setting_A1 menu = Robolectric.buildActivity(Journal_setting_A1.class, settings).setup().get();
        shadowOf(menu).clickMenuItem(3);
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(FileexplorerActivity.class.getName(), open.getComponent().getClassName());
        screen = Robolectric.buildActivity(FileexplorerActivity.class, open).setup();
        loader = screen.get();
        loader.findViewById(R.id.loader_Button1).performClick();
        // The folder button starts FileChooser for a result. The chooser is built separately here,
        // so its result is handed back to the loader by hand.
        Intent pick = shadowOf(loader).getNextStartedActivityForResult().intent;
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class, pick).setup().get();
        shadowOf(chooser.getListView()).performItemClick(2);
        shadowOf(chooser.getListView()).performItemClick(0);
        shadowOf(loader).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The chosen folder is shown with a trailing slash.
        assertEquals(folder.getPath() + "/", ((TextView) loader.findViewById(R.id.loader_editText)).getText().toString());
    }

    /**
     * Advances the main looper by 10 ms, then sleeps 10 ms of real time. The looper step runs
     * posted and delayed work, and the sleep gives the controller thread time to answer through
     * its pipes.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void runUntil(BooleanSupplier done) {
        // Checks done between idle() steps and fails with "timed out" after 40 s of wall time.
        for (long end = System.currentTimeMillis() + 40000; !done.getAsBoolean(); idle())
            assertTrue("timed out", System.currentTimeMillis() < end);
    }

    /** Text of the screen's latest own toast (the service shows plain ones). */
    static String lastToast() {
        // Returns the text of the last toast that has a custom view, or an empty string when there
        // is none. The list is kept for the whole test, so a test that waits for the same text
        // twice resets ShadowToast in between.
        String text = "";
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            if (t.getView() != null)
                text = ((TextView) t.getView().findViewById(R.id.textView1)).getText().toString();
        return text;
    }

    /**
     * Presses a loader button, then the positive button of the alert dialog it raised, then idles
     * once.
     */
    void confirm(int button) {
        loader.findViewById(button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Bootloader frames the controller got: [op, address] for address frames, [op] otherwise. */
    static List<int[]> bootFrames() {
        // Keeps only code 1 sub 0 frames sent to target 0xFC. For op 0x14 the little-endian
        // address in bytes 5 to 8 is joined: bytes 0, 0x80, 0, 0x80 give 0x80008000.
        List<int[]> out = new ArrayList<int[]>();
        for (int[] f : ControllerStub.frames(1, 0))
            if (f[1] == 0xFC)
                out.add(f[4] == 0x14 ? new int[] {f[4], f[5] | f[6] << 8 | f[7] << 16 | f[8] << 24} : new int[] {f[4]});
        return out;
    }

    @Test
    public void firmwareFromPickedFolderIsFlashedBlockByBlockAndBooted() throws Exception {
        // Two full 4096-byte blocks plus 7 trailing bytes, of which the last four hold the base
        // address, low byte first.
        byte[] rom = new byte[2 * 4096 + 7];
        for (int i = 0; i < rom.length; i++) rom[i] = (byte) (i * 31 + i / 4096);
        rom[rom.length - 3] = (byte) 0x80; // base address 0x00008000: a byte above 0x7F
        rom[rom.length - 4] = 0;
        rom[rom.length - 2] = 0;
        rom[rom.length - 1] = 0;
        Files.write(new File(folder, "PCCarsCut.rom").toPath(), rom);

        confirm(R.id.loader_Button2);
        runUntil(() -> lastToast().equals("Прошивка загружена"));

        assertEquals(1, ControllerStub.frames(0xEE, -1).size());
        List<int[]> frames = bootFrames();
        // The address frame carries the base with bit 31 set, so 0x00008000 becomes 0x80008000,
        // and ControllerStub puts such writes in its flash map.
        assertArrayEquals(new int[] {0x14, 0x80008000}, frames.get(0));
        // There are 32 data frames per 4096-byte block, so 128 bytes each. The next block's
        // address is 0x80008000 + 4096 = 0x80009000.
        for (int s = 1; s <= 32; s++) assertArrayEquals(new int[] {0x0A}, frames.get(s));
        assertArrayEquals(new int[] {0x14, 0x80009000}, frames.get(33));
        for (int s = 34; s <= 65; s++) assertArrayEquals(new int[] {0x0A}, frames.get(s));
        assertArrayEquals(new int[] {0x04}, frames.get(66));
        assertArrayEquals(new int[] {0x07}, frames.get(67));
        assertArrayEquals(new int[] {0x06}, frames.get(68));
        // 1 + 32 + 1 + 32 address and data frames plus the three closing frames make 69.
        assertEquals(69, frames.size());
        // The flashed bytes match the first 8192 bytes of the file.
        for (int j = 0; j < 2 * 4096; j++)
            assertEquals(rom[j] & 0xFF, (int) ControllerStub.flash.get(0x80008000 + j));

        // Destroying the screen must release its wake lock.
        screen.destroy();
        assertFalse(loader.wakeLock.isHeld());
    }

    @Test
    public void romOfWrongSizeIsRefused() throws Exception {
        // 4096 + 6 bytes is one short of the 4096 + 7 that the next test gets past the check with.
        // The refusal comes before any code-0xEE frame is sent.
        Files.write(new File(folder, "PCCarsCut.rom").toPath(), new byte[4096 + 6]);
        confirm(R.id.loader_Button2);
        idle();
        assertEquals("Ошибка чтения из ресурсов", lastToast());
        assertTrue(ControllerStub.frames(0xEE, -1).isEmpty());
    }

    @Test
    public void silentControllerEndsInTheErrorPath() throws Exception {
        Files.write(new File(folder, "PCCarsCut.rom").toPath(), new byte[4096 + 7]);
        // ControllerStub now logs frames but answers none.
        ControllerStub.silent = true;
        confirm(R.id.loader_Button2);
        idle();
        // linkMode is 2 while the operation waits for the controller, and it is back to 0 after
        // the error toast.
        assertEquals(2, AlertService_bind.linkMode);
        runUntil(() -> lastToast().equals("Ошибка! Операция не выполнена"));
        idle();
        assertFalse(loader.progressDialog.isShowing());
        assertEquals(0, AlertService_bind.linkMode);
        // Not a single bootloader address or data frame was sent.
        assertTrue(bootFrames().isEmpty());
    }

    @Test
    public void generalResetGoesOutAndItsReplyEndsTheDialog() {
        confirm(R.id.loader_Button5);
        runUntil(() -> lastToast().equals("Операция выполнена"));
        int[] reset = ControllerStub.frames(2, 0).get(0);
        // A 9-byte frame (length first) to target 0x4B with code 2 and sub 0. The first eight
        // bytes are compared, which is all but the checksum.
        assertArrayEquals(new int[] {9, 0x4B, 2, 0, 0xFF, 0, 0xAA, 0x55}, java.util.Arrays.copyOf(reset, 8));
        assertFalse(loader.progressDialog.isShowing());
    }

    @Test
    public void savedSettingsComeBackInTheAppAndTheController() throws Exception {
        app.getSharedPreferences("Warn_intervals", 0).edit().putInt("Warn_item3", 5).commit();
        final int[] mcu = new int[4096];
        // Fills ControllerStub's settings area with a known pattern and keeps a copy to compare
        // with later.
        for (int i = 0; i < mcu.length; i++) mcu[i] = ControllerStub.eeprom[i] = (i * 7 + 3) & 0xFF;

        // Button 3 saves the program settings at once, so its toast is checked right away. It then
        // reads the controller settings into mult_settings.sav.
        loader.findViewById(R.id.loader_Button3).performClick();
        assertEquals("Настройки программы сохранены", lastToast());
        final File saved = new File(folder, "mult_settings.sav");
        runUntil(() -> lastToast().equals("Операция выполнена"));
        byte[] file = Files.readAllBytes(saved.toPath());
        // The file holds exactly the 4096 settings bytes read back from the controller.
        assertEquals(4096, file.length);
        for (int i = 0; i < 4096; i++) assertEquals(mcu[i], file[i] & 0xFF);

        app.getSharedPreferences("Warn_intervals", 0).edit().putInt("Warn_item3", 1).commit();
        java.util.Arrays.fill(ControllerStub.eeprom, 0);
        // Clears the toast list so the wait below cannot match the earlier success toast.
        ShadowToast.reset();
        confirm(R.id.loader_Button4);
        // Restoring puts the saved program setting back at once, before the controller write has
        // finished.
        assertEquals(5, app.getSharedPreferences("Warn_intervals", 0).getInt("Warn_item3", 0));
        runUntil(() -> lastToast().equals("Операция выполнена"));
        // ControllerStub's settings area holds the saved pattern again.
        assertArrayEquals(mcu, ControllerStub.eeprom);
    }
}
