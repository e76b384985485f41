/*
 * Builds a seven-byte request frame from a controller request index. build looks the index up in
 * the requests table to get the wire code and subcode, puts the current target unit into byte 1,
 * and returns what PacketBuilder.seal makes of the frame. buildCommand, buildRequest and
 * createPacket all delegate to build, so they give identical frames. The target is a shared static
 * that setTarget changes and every later build reads, so it must be set before the frames for that
 * unit are built.
 */
package com.eldanix.boat;

/**
 * Request frames for the controller. The argument is an index into the controller's request
 * table, not the wire code. A frame is [length, target, code, sub, p1, p2, checksum]: callers may
 * put a parameter into p1/p2 (bytes 4 and 5) and sum the frame again. The last byte makes the sum
 * of all bytes zero.
 */
public class CommandBuilder {
    /**
     * Shared by all callers; a change affects every frame built afterwards.
     */
    static int target = 0x4B;

    /**
     * Wire code and subcode of the indices whose code differs from the index: {index, code, sub}.
     * Every other index is sent as its own code with subcode 0.
     */
    private static final int[][] requests = {
            {1, 1, 3},      // trip and engine counters
            {2, 3, 2},      // costs
            {3, 5, 0},      // counter resets, by counter block
            {4, 5, 2},
            {5, 5, 5},
            {6, 5, 1},
            {10, 1, 8},     // status
            {60, 3, 60},    // start mileage
            {94, 3, 94},    // start hours
            {59, 0xF1, 0},  // version
    };

    /** Sets the unit that later frames are addressed to (byte 1). */
    public static void setTarget(int unit) {
        target = unit;
    }

    public static byte[] build(int index) {
        int code = index;
        int sub = 0;
        // The loop scans the whole table without breaking, so if an index were listed twice its
        // last row would win. Example: index 3 becomes code 5, sub 0, and index 7 has no row, so
        // it stays code 7, sub 0.
        for (int[] r : requests) {
            if (r[0] == index) {
                code = r[1];
                sub = r[2];
            }
        }
        // The casts keep only the low byte, so code 0xF1 for index 59 is stored as the byte -15.
        // p1, p2 and the checksum byte start at 0.
        byte[] frame = {7, (byte) target, (byte) code, (byte) sub, 0, 0, 0};
        return PacketBuilder.seal(frame);
    }

    public static byte[] buildCommand(int index) {
        return build(index);
    }

    public static byte[] buildRequest(int index) {
        return build(index);
    }

    public static byte[] createPacket(int index) {
        return build(index);
    }
}
