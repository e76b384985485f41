/*
 * Makes CrashHandler's handler the process default for uncaught exceptions on threads that have no
 * handler of their own.
 */
package com.eldanix.boat;

import android.content.Context;

public final class CrashHandlerInstaller {
    public static void installCrashHandler(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getHandler(context));
    }
}
