/*
 * Appends lines to log files under Android/media/com.eldanix/files on external storage. writeLog
 * adds a .txt line with a millisecond time stamp, and writeData adds a .csv row that starts with
 * the time. convertValue turns raw logged words into display values. Each write opens, appends and
 * closes the file. A failure is only logged: append returns false, and both writers ignore that
 * result.
 */
package com.eldanix.boat;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Frame and data logs, appended to files in /sdcard/Android/media/com.eldanix/files.
 */
public class DataLogger {
    /** Fields of the data log (status bytes 67-144, as DeviceMessageHandler reads them) that are signed. */
    private static final int[] signedFields = {7, 9, 11, 12, 13, 14, 15, 16, 38, 39};

    /**
     * Runs on every write. mkdirs does nothing when the folder exists, and if it fails that shows
     * up only as the write's IOException.
     */
    static File folder() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/media/com.eldanix/files");
        dir.mkdirs();
        return dir;
    }

    static boolean append(String file, String text, boolean append) {
        // With append false the file would be overwritten, but both writers here pass true.
        // try-with-resources closes the writer, and the stream with it, even when write fails.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(folder(), file), append), "UTF-8")) {
            w.write(text);
            return true;
        } catch (IOException e) {
            Log.e("MyLogs", "log not written: " + file, e);
            return false;
        }
    }

    private static String time() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe and writes can
        // come from any thread, such as CrashHandler's.
        return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
    }

    /** One line of the frame log: time, tag and text. */
    public static void writeLog(String file, String tag, String text) {
        append(file + ".txt", time() + " " + tag + " " + text + "\n", true);
    }

    /** One line of the data log: the time, then the values, split by sep. */
    public static void writeData(String file, String sep, String line) {
        append(file + ".csv", time() + sep + line + "\n", true);
    }

    /**
     * The value of logged field index (0..40): distance (field 1) in tenths, resistance (field 40)
     * in hundredths, temperatures and trim as signed words, the rest as they come.
     */
    public static float convertValue(int raw, int index) {
        // Example: raw 125 in field 1 gives 12.5, and raw 250 in field 40 gives 2.5.
        if (index == 1) return raw / 10f;
        if (index == 40) return raw / 100f;
        for (int f : signedFields) {
            // Signed fields are 16-bit two's complement: raw 0xFFFE (65534) gives -2, and 0x7FFF
            // stays 32767.
            if (f == index) return raw >= 0x8000 ? raw - 0x10000 : raw;
        }
        return raw;
    }
}
