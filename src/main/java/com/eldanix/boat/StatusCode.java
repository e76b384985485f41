/*
 * Immutable pair of a fault code number and its text.
 */
package com.eldanix.boat;

/**
 * One entry of a fault code table: the code number and its description as written.
 */
public class StatusCode {
    public final int code;
    public final String description;

    public StatusCode(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
