/*
 * Saves a whole text as a log file through DataLogger.append and reports success as an int.
 */
package com.eldanix.boat;

/**
 * Saves a text as a new file in the log folder.
 */
public class TextFileWriter {
    /**
     * Writes text to file, replacing an earlier file of that name; sep is the field separator the
     * text already uses. Returns 1 when saved and 0 when it failed.
     */
    public static int save(String file, String sep, String text) {
        return DataLogger.append(file, text, false) ? 1 : 0;
    }
}
