/*
 * Each builder asks frame for a buffer of 8 header and checksum bytes plus its data length, fills
 * the data area from byte 7 and passes the buffer to seal. frame writes the total length into byte
 * 0 and the size argument into byte 6 exactly as given, so byte 6 is not derived from the data
 * actually written.
 */
package com.eldanix.boat;

/**
 * Write frames for the controller: [length, 0x4B, code, sub, address low, address high, size,
 * data (size bytes, words little-endian), checksum]. The last byte makes the sum of all bytes
 * zero.
 */
public class PacketBuilder {

    /** Sets the last byte so that the bytes of the frame add up to zero, and returns the frame. */
    static byte[] seal(byte[] frame) {
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        // Bytes are summed as signed values and only the low 8 bits count: a sum of 300 becomes
        // (byte)-300 = -44, and 300 - 44 = 256, which is 0 modulo 256.
        frame[frame.length - 1] = (byte) -sum;
        return frame;
    }

    private static byte[] frame(int code, int sub, int size, int address, int dataLength) {
        byte[] b = new byte[8 + dataLength];
        b[0] = (byte) b.length;
        b[1] = 0x4B;
        b[2] = (byte) code;
        b[3] = (byte) sub;
        b[4] = (byte) address;
        b[5] = (byte) (address >> 8);
        b[6] = (byte) size;
        return b;
    }

    /**
     * Each word takes two bytes, low byte first; bits above 16 are dropped.
     */
    private static void putWords(byte[] b, int from, int... words) {
        for (int i = 0; i < words.length; i++) {
            b[from + 2 * i] = (byte) words[i];
            b[from + 2 * i + 1] = (byte) (words[i] >> 8);
        }
    }

    /** One value of size bytes, little-endian. */
    public static byte[] buildPacket(int code, int sub, int size, int address, int value) {
        byte[] b = frame(code, sub, size, address, size);
        for (int i = 0; i < size; i++) {
            // Example: size 2 and value 0x1234 give 0x34 then 0x12 in a 10-byte frame.
            b[7 + i] = (byte) (value >> (8 * i));
        }
        return seal(b);
    }

    /** A point count, then seven pairs of words. */
    public static byte[] buildLongPacket(int code, int sub, int size, int address, int count,
            int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4,
            int x5, int y5, int x6, int y6, int x7, int y7) {
        // 29 data bytes: one count byte plus 14 words of two bytes each.
        byte[] b = frame(code, sub, size, address, 29);
        b[7] = (byte) count;
        putWords(b, 8, x1, y1, x2, y2, x3, y3, x4, y4, x5, y5, x6, y6, x7, y7);
        return seal(b);
    }

    /** A point number, then two words. */
    public static byte[] buildWidePacket7(int code, int sub, int size, int address, int point, int x, int y) {
        // 5 data bytes: the point byte plus two words.
        byte[] b = frame(code, sub, size, address, 5);
        b[7] = (byte) point;
        putWords(b, 8, x, y);
        return seal(b);
    }

    /** Four words. */
    public static byte[] buildWidePacket8(int code, int sub, int size, int address, int a0, int v0, int a1, int v1) {
        byte[] b = frame(code, sub, size, address, 8);
        putWords(b, 7, a0, v0, a1, v1);
        return seal(b);
    }

    /** Five single bytes. */
    public static byte[] buildWidePacket9(int code, int sub, int size, int address, int a, int b1, int c, int type, int count) {
        byte[] b = frame(code, sub, size, address, 5);
        b[7] = (byte) a;
        b[8] = (byte) b1;
        b[9] = (byte) c;
        b[10] = (byte) type;
        b[11] = (byte) count;
        return seal(b);
    }
}
