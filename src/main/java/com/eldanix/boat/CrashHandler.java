/*
 * Wraps the default uncaught-exception handler that is current when getHandler is called. The
 * returned handler logs the stack trace, appends it to a crash file named by the minute, and then
 * delegates to that earlier handler, so the usual crash behaviour still follows. It must be
 * installed after any handler it should chain to.
 */
package com.eldanix.boat;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes an uncaught exception to the crash log, then hands it on to the handler that was set
 * before.
 */
public class CrashHandler {
    public static Thread.UncaughtExceptionHandler getHandler(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        return new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                Log.e("MyLogs", "crash in " + thread.getName(), e);
                // The name follows the pattern crash_dd_MM_yy_HH_mm, and writeLog adds .txt and
                // appends, so crashes within one minute share a file.
                String date = new SimpleDateFormat("dd_MM_yy_HH_mm").format(new Date());
                DataLogger.writeLog("crash_" + date, thread.getName(), trace.toString());
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        };
    }
}
