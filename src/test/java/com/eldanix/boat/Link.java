/*
 * Shared helpers for the Robolectric tests. connect prepares ControllerStub, the Bluetooth
 * permission, a saved device address and the accepted agreement, then creates AlertService_bind.
 * waitFor advances the main looper while giving the service's other threads real time, and fails
 * the test when the steps run out.
 */
package com.eldanix.boat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import com.eldanix.stubs.ControllerStub;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the program on the link to the controller stand-in, and waiting for it. */
final class Link {
    /** The stand-in reset and its address saved, the agreement accepted, then the service started. */
    static ServiceController<AlertService_bind> connect() {
        Application app = RuntimeEnvironment.getApplication();
        ControllerStub.attach();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        app.getSharedPreferences("bt_file", 0).edit().putString("BT_MAC", "00:11:22:33:44:55").commit();
        Agreement.startAndAccept();
        return Robolectric.buildService(AlertService_bind.class).create();
    }

    /** Runs the main looper in steps of stepMs until done, leaving the link's threads sleepMs of real time between steps. */
    static void waitFor(BooleanSupplier done, int steps, int stepMs, int sleepMs) {
        for (int i = 0; i < steps; i++) {
            // The longest wait is steps × stepMs of looper time plus up to steps × sleepMs of real
            // sleep; done is checked after each looper step, so it never runs before the first
            // one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep lets threads outside the main looper post their results; an
                // interrupt is rethrown unchecked.
                Thread.sleep(sleepMs);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
