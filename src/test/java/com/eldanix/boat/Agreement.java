/*
 * Test helper. startAndAccept builds MainActivity through its full setup lifecycle, then accept
 * clicks the positive button of each showing dialog whose label is "Принять".
 */
package com.eldanix.boat;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The licence agreement, accepted as a user does: MainActivity shows it and "Принять" is pressed. */
public final class Agreement {
    public static MainActivity startAndAccept() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        accept();
        return main;
    }

    static void accept() {
        for (Dialog d : ShadowAlertDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && "Принять".contentEquals(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).getText())) {
                ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        // Idling the main looper runs the work posted by the click before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
