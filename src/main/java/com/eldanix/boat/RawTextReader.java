/*
 * Reads a raw resource as UTF-8 text, line by line, into one CharSequence. Every line, the last
 * one included, ends with '\n' whatever line break the file used. An IOException while opening or
 * reading returns an empty string. A reader that was opened is closed in finally.
 */
package com.eldanix.boat;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RawTextReader {
    public static CharSequence readRawResource(Context ctx, int resId) {
        BufferedReader in = null;
        StringBuilder body = new StringBuilder();
        try {
            in = new BufferedReader(new InputStreamReader(ctx.getResources().openRawResource(resId), "UTF8"));
            String line;
            while (( line = in.readLine() ) != null) {
                body.append(line).append('\n');
            }
        } catch (IOException e) {
            // Any text read before the failure is dropped.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {}
            }
        }
        return body;
    }
}
