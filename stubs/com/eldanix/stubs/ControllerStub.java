package com.eldanix.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the boat controller, a device on the Bluetooth serial link (not rebuilt here).
 * Under Robolectric every socket the app opens to a device is served by a thread of this class
 * (the shadow {@link Link} is registered in robolectric.properties). It checks the checksum of
 * each frame the app sends ([length, target, code, sub, ..., checksum], all bytes summing to 0),
 * logs it, and answers: the version request (code 0xF1) with firmware/model, the status request
 * (code 1 sub 8) with a frame built from the live values below, its protocol names (21, 22), the
 * engine unit's protocol (45), fault codes (37, 38, 40) and their clearing (30), engine profile (39)
 * and service test (41), trip counter resets (5), writes (frames longer than 7 bytes, PacketBuilder's
 * layout) into a settings memory, and reads from that memory at the lengths the app's readers take.
 * Replies are [length, byte 1, code, data..., checksum] where byte 1 is the subcode for code-1
 * replies and the request's target otherwise.
 */
public class ControllerStub {
    // live values, set by tests
    public static volatile int firmware, model, speed, rpm, protocol;
    /** engine control unit: fault codes it holds; flags of the protocol reply (byte 8: bit 0 need, bit 1 reset allowed). */
    public static final List<Integer> dtcs = Collections.synchronizedList(new ArrayList<Integer>());
    public static volatile int ecuFlags;
    /** more flags of the protocol reply: byte 6 (bit 3: the service test is offered) and byte 10 (ECU_bak). */
    public static volatile int ecuFeatures, ecuBak;
    /** engine profile: 16 engine-speed counters, then 12 each for port, starboard and EMM temperatures. */
    public static final int[] profile = new int[52];
    /** the protocol names the controller holds (requests 21 and 22). */
    public static final List<String> protocolNames = Collections.synchronizedList(new ArrayList<String>());
    /** polls of the service test (41) that still answer "running" */
    static int testPolls;
    public static volatile boolean ignition, engineOn, protocolSearch, silent;
    /** fuel tanks 1-2 (LE words at 129 and 131), water, grey water, septic (bytes 133, 135, 137). */
    public static final int[] tanks = new int[5];
    /** warning bits, status bytes 7 to 10. */
    public static final int[] faults = new int[4];
    /** further status bytes a test wants to set (offset → value). */
    public static final Map<Integer, Integer> statusBytes = Collections.synchronizedMap(new HashMap<Integer, Integer>());
    /** settings memory: bank (the write code) → 64 KiB of bytes. */
    static final Map<Integer, int[]> memory = new HashMap<Integer, int[]>();
    /** reads served from memory: read code → {bank, offset, length}. */
    static final Map<Integer, int[]> reads = new HashMap<Integer, int[]>();
    /** every frame received with a good checksum, as unsigned bytes. */
    public static final List<int[]> received = Collections.synchronizedList(new ArrayList<int[]>());
    public static volatile int badFrames;
    static volatile PipedOutputStream feeder;

    /** Resets the controller and switches the phone's Bluetooth on. Call before the app connects. */
    public static void attach() {
        firmware = 82;
        model = 8;
        speed = rpm = protocol = badFrames = 0;
        ignition = engineOn = protocolSearch = silent = false;
        dtcs.clear();
        ecuFlags = ecuFeatures = ecuBak = testPolls = 0;
        java.util.Arrays.fill(profile, 0);
        protocolNames.clear();
        protocolNames.add("J1939");
        protocolNames.add("NMEA 2000");
        java.util.Arrays.fill(tanks, 0);
        java.util.Arrays.fill(faults, 0);
        resetTanks();
        statusBytes.clear();
        received.clear();
        flash.clear();
        java.util.Arrays.fill(eeprom, 0);
        synchronized (memory) {
            memory.clear();
            reads.clear();
            // fuel and speed corrections start as the factor 1.0 (no correction)
            for (int i = 0; i < 4; i++) {
                put(17, 27 + i, Float.floatToIntBits(1f) >> (8 * i));
                put(17, 31 + i, Float.floatToIntBits(1f) >> (8 * i));
            }
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Makes reads of readCode return length bytes of bank from offset; for codes 1 and 3 the
     * read code is code * 1000 + subcode.
     */
    public static void serve(int readCode, int bank, int offset, int length) {
        synchronized (memory) {
            reads.put(readCode, new int[]{bank, offset, length});
        }
    }

    public static int peek(int bank, int offset) {
        synchronized (memory) {
            return bank(bank)[offset];
        }
    }

    public static void poke(int bank, int offset, int value) {
        synchronized (memory) {
            bank(bank)[offset] = value & 0xFF;
        }
    }

    /**
     * Where a setting that a write changes shows in the reads, as the app's screens write and read
     * it: {write code, register (code 10: the address; code 6: the subcode), read (code 3: 3000 +
     * sub), reply byte}. A read's memory holds its reply's data, so reply byte n is kept at n - 3
     * (for code 1 and 3 reads at sub * 256 + n - 3). Trim points (code 6 sub 0x78) go to read 19 at
     * 19 + 2 * channel.
     */
    static final int[][] places = {
            // read 17: limits (SettingListActivity_B3), corrections (B5, B5_input), trim limits (B5_trim), outputs (B1)
            {10, 0x602, 17, 5}, {10, 0x623, 17, 23}, {10, 0x624, 17, 27}, {10, 0x625, 17, 31},
            {10, 0x641, 17, 39}, {10, 0x642, 17, 41}, {10, 0x643, 17, 43}, {10, 0x644, 17, 45},
            {10, 0x645, 17, 47}, {10, 0x647, 17, 51}, {10, 0x649, 17, 55}, {10, 0x64A, 17, 59},
            {10, 0x64B, 17, 63}, {10, 0x64C, 17, 65}, {10, 0x659, 17, 69}, {10, 0x65A, 17, 70},
            {10, 0x680, 17, 80}, {10, 0x681, 17, 81}, {10, 0x685, 17, 87}, {10, 0x686, 17, 89},
            {10, 0x687, 17, 91}, {10, 0x68A, 17, 95}, {10, 0x68B, 17, 97}, {6, 176, 17, 176},
            // read 18: start mileage and hours (B5), auto-reset periods (B6)
            {10, 0x101, 18, 103}, {10, 0x102, 18, 163}, {10, 0x103, 18, 107}, {10, 0x104, 18, 108},
            // read 19: service intervals (B9, B9S) and the trim table (B4_trim), which its reader puts at the same bytes
            {10, 0x501, 19, 3}, {10, 0x502, 19, 4}, {10, 0x503, 19, 5}, {10, 0x504, 19, 6},
            {10, 0x505, 19, 7}, {10, 0x506, 19, 8}, {10, 0x507, 19, 9}, {10, 0x508, 19, 25},
            {10, 0x310, 19, 3},
            // read 2 (code 3 sub 2): trip costs (B6)
            {10, 0x701, 3002, 3}, {10, 0x702, 3002, 5}, {10, 0x703, 3002, 7}, {10, 0x711, 3002, 12},
            {10, 0x712, 3002, 13},
            // read 20: protocol settings (B2)
            {10, 0x921, 20, 11}, {10, 0x922, 20, 7}, {10, 0x923, 20, 15}, {10, 0x924, 20, 16},
            {10, 0x925, 20, 17}, {10, 0x926, 20, 18}, {10, 0x927, 20, 55},
    };

    /** The memory cell of reply byte at of a read (see places). */
    private static int[] cell(int read, int at) {
        return new int[]{read > 1000 ? read / 1000 : read, (read > 1000 ? read % 1000 * 256 : 0) + at - 3};
    }

    private static void put(int read, int at, int value) {
        int[] c = cell(read, at);
        bank(c[0])[c[1]] = value & 0xFF;
    }

    private static int get(int read, int at) {
        int[] c = cell(read, at);
        return bank(c[0])[c[1]];
    }

    private static int[] bank(int code) {
        int[] b = memory.get(code);
        if (b == null) {
            b = new int[65536 + 256];
            memory.put(code, b);
        }
        return b;
    }

    /** Frames received with this code (and subcode, unless sub < 0), oldest first. */
    public static List<int[]> frames(int code, int sub) {
        List<int[]> out = new ArrayList<int[]>();
        synchronized (received) {
            for (int[] f : received) {
                if (f.length > 3 && f[2] == code && (sub < 0 || f[3] == sub)) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    /** Breaks the link as a lost radio connection would. */
    public static void dropLink() throws IOException {
        PipedOutputStream f = feeder;
        if (f != null) {
            f.close();
        }
    }

    /** The status frame: byte 3 bit 0 engine running (trip), bit 2 ignition, bit 6 protocol search, bit 7 data valid. */
    static int[] status() {
        int[] d = new int[223];
        d[0] = 0x80 | (engineOn ? 1 : 0) | (ignition ? 4 : 0) | (protocolSearch ? 0x40 : 0);
        for (int i = 0; i < 4; i++) {
            d[4 + i] = faults[i];
        }
        word(d, 8, speed);
        word(d, 10, rpm);
        word(d, 64, engineOn ? rpm : 0);
        d[63] = protocol;
        word(d, 126, tanks[0]);
        word(d, 128, tanks[1]);
        d[130] = tanks[2];
        d[132] = tanks[3];
        d[134] = tanks[4];
        synchronized (statusBytes) {
            for (Map.Entry<Integer, Integer> e : statusBytes.entrySet()) {
                d[e.getKey() - 3] = e.getValue();
            }
        }
        return d;
    }

    private static void word(int[] d, int at, int value) {
        d[at] = value & 0xFF;
        d[at + 1] = (value >> 8) & 0xFF;
    }

    /** Tank calibration: size in litres, point count and 7 points (litres, sensor units) per tank. */
    public static final int[] tankSize = new int[5], tankPoints = new int[5];
    public static final int[][] tankLitres = new int[5][7], tankUnits = new int[5][7];
    /** polls of code 55 that still answer "running" */
    static int tankBusy;

    static void resetTanks() {
        synchronized (tankSize) {
            for (int t = 0; t < 5; t++) {
                tankSize[t] = tankPoints[t] = 0;
                java.util.Arrays.fill(tankLitres[t], 0);
                java.util.Arrays.fill(tankUnits[t], 0);
            }
            tankBusy = 0;
        }
    }

    /**
     * Tank frames, unless a test serves the read code itself: the table read (code 24: sizes from
     * byte 3, units from 15 and litres from 85, 14 bytes a tank, counts from 155), the long-process
     * poll (code 55: [running, outcome]), and the writes of a size (code 10, address 816 + tank), a
     * table (code 10, 832 + tank: count, 7 litres/units words), a point at the tank's present level
     * (code 6, sub 39 + tank: litres; runs 3 polls) and a reset (code 2, sub 33: tank). Null for
     * other frames.
     */
    static int[] tankFrame(int[] f, int code, int sub) {
        int at = f.length > 7 ? f[4] + f[5] * 256 : -1;
        synchronized (memory) {
            if (f.length <= 7 && reads.containsKey(code)) {
                return null;
            }
        }
        synchronized (tankSize) {
            if (f.length <= 7 && code == 24) {
                int[] d = new int[160];
                for (int t = 0; t < 5; t++) {
                    word(d, 2 * t, tankSize[t]);
                    for (int p = 0; p < 7; p++) {
                        word(d, 12 + 14 * t + 2 * p, tankUnits[t][p]);
                        word(d, 82 + 14 * t + 2 * p, tankLitres[t][p]);
                    }
                    d[152 + t] = tankPoints[t];
                }
                return d;
            } else if (f.length <= 7 && code == 55) {
                tankBusy = Math.max(0, tankBusy - 1);
                return new int[]{tankBusy > 0 ? 1 : 0, 0};
            } else if (f.length <= 7) {
                return null;
            } else if (code == 10 && at >= 816 && at <= 820) {
                tankSize[at - 816] = f[7] + f[8] * 256;
            } else if (code == 10 && at >= 832 && at <= 836) {
                tankPoints[at - 832] = f[7];
                for (int p = 0; p < 7; p++) {
                    tankLitres[at - 832][p] = f[8 + 4 * p] + f[9 + 4 * p] * 256;
                    tankUnits[at - 832][p] = f[10 + 4 * p] + f[11 + 4 * p] * 256;
                }
            } else if (code == 6 && sub >= 39 && sub <= 43 && tankPoints[sub - 39] < 7) {
                int n = tankPoints[sub - 39]++;
                tankLitres[sub - 39][n] = f[7] + f[8] * 256;
                tankUnits[sub - 39][n] = tanks[sub - 39];
                tankBusy = 3;
            } else if (code == 2 && sub == 33 && f[7] < 5) {
                tankPoints[f[7]] = 0;
            } else {
                return null;
            }
            return new int[]{0};
        }
    }

    /** The answer to one frame f, or null for none. */
    static int[] answer(int[] f) {
        int code = f[2];
        int sub = f.length > 4 ? f[3] : 0;
        int head = code == 1 ? sub : f[1];
        if (f[1] == 0xFC) {
            return boot(f);
        }
        int[] tank = tankFrame(f, code, sub);
        if (tank != null) {
            return reply(head, code, tank);
        }
        if (f.length > 7) {
            // a write: [len, target, code, sub, address lo, address hi, size, data..., checksum]
            int at = f[4] + f[5] * 256;
            int[] p = null;
            for (int[] q : places) {
                if (q[0] == code && q[1] == (code == 6 ? sub : at)) {
                    p = q;
                }
            }
            synchronized (memory) {
                if (code == 6 && sub == 0x78) {
                    // a trim point: [9, target, 6, 0x78, 0, channel, word, checksum]
                    put(19, 19 + 2 * f[5], f[6]);
                    put(19, 20 + 2 * f[5], f[7]);
                } else if (p == null) {
                    int[] b = bank(code);
                    for (int i = 7; i < f.length - 1; i++) {
                        b[sub + at + i - 7] = f[i];
                    }
                } else if (code == 6) {
                    // outputs: the high byte picks the outputs that the low byte switches
                    put(17, 176, get(17, 176) & ~f[8] | f[7] & f[8]);
                } else if (at == 0x624 || at == 0x625) {
                    // fuel and speed corrections come in tenths of a percent and are kept as a factor
                    int v = Float.floatToIntBits(1 + (short) (f[7] + f[8] * 256) / 1000f);
                    for (int i = 0; i < 4; i++) {
                        put(p[2], p[3] + i, v >> (8 * i));
                    }
                } else {
                    for (int i = 7; i < f.length - 1; i++) {
                        put(p[2], p[3] + i - 7, f[i]);
                    }
                }
            }
            return reply(head, code, new int[]{0});
        }
        if (code == 5) {
            // trip counter reset (subcode 1, 2, 5 or 0 for trip page 0 to 3): zeroes that page's
            // time, distance, fuel and gas in the counters reply (code 1 sub 3)
            int[] at = sub == 1 ? new int[]{15, 19, 23, 119} : sub == 2 ? new int[]{27, 31, 35, 123}
                    : sub == 5 ? new int[]{63, 67, 71, 135} : new int[]{3, 7, 11, 115};
            synchronized (memory) {
                int[] b = bank(1);
                for (int a : at) {
                    for (int i = 0; i < 4; i++) {
                        b[3 * 256 + a - 3 + i] = 0;
                    }
                }
            }
            return reply(head, code, new int[]{0});
        }
        if (code == 45) {
            // engine protocol (reply byte 5) and its flags (byte 8)
            return reply(head, code, new int[]{0, 0, protocol, ecuFeatures, 0, ecuFlags, 0, ecuBak});
        }
        if (code == 21 || code == 22) {
            // protocol names: their count (21), or name f[4] after its index, in Windows-1251 (22)
            synchronized (protocolNames) {
                if (code == 21) {
                    return reply(head, code, new int[]{protocolNames.size()});
                }
                byte[] name = f[4] < protocolNames.size()
                        ? protocolNames.get(f[4]).getBytes(java.nio.charset.Charset.forName("windows-1251")) : new byte[0];
                int[] d = new int[1 + name.length];
                d[0] = f[4];
                for (int i = 0; i < name.length; i++) {
                    d[1 + i] = name[i] & 0xFF;
                }
                return reply(head, code, d);
            }
        }
        if (code == 38 || code == 40) {
            // Evinrude fault codes (38): each code once, with how often it is held, in 16 records of
            // 8 bytes then 16 of 4 for protocol 225, else 16 then 8 records of 4; 0xFF marks an empty
            // record. Diagnosis (40): count, then the codes, two bytes each for protocol 223.
            synchronized (dtcs) {
                int step = protocol == 225 ? 8 : 4;
                int[] d = code == 40 ? new int[1 + dtcs.size() * (protocol == 223 ? 2 : 1)]
                        : new int[protocol == 225 ? 192 : 96];
                if (code == 40) {
                    d[0] = dtcs.size();
                    for (int i = 0; i < dtcs.size(); i++) {
                        if (protocol == 223) {
                            d[1 + 2 * i] = dtcs.get(i) & 0xFF;
                            d[2 + 2 * i] = (dtcs.get(i) >> 8) & 0xFF;
                        } else {
                            d[1 + i] = dtcs.get(i) & 0xFF;
                        }
                    }
                    return reply(head, code, d);
                }
                for (int i = 0; i < 16 * step; i += step) {
                    d[i] = 0xFF;
                }
                for (int i = 16 * step; i < d.length; i += 4) {
                    d[i] = 0xFF;
                }
                List<Integer> held = new ArrayList<Integer>(new java.util.LinkedHashSet<Integer>(dtcs));
                for (int i = 0; i < held.size() && i < 16; i++) {
                    d[step * i] = held.get(i) & 0xFF;
                    d[step * i + 1] = Collections.frequency(dtcs, held.get(i));
                }
                return reply(head, code, d);
            }
        }
        if (code == 39) {
            // engine profile: the counters as big-endian 32-bit words
            int[] d = new int[4 * profile.length];
            for (int i = 0; i < profile.length; i++) {
                for (int k = 0; k < 4; k++) {
                    d[4 * i + k] = (profile[i] >> (24 - 8 * k)) & 0xFF;
                }
            }
            return reply(head, code, d);
        }
        if (code == 41) {
            // service test, byte 3: 14 no engine unit, 2 ignition off, 4 engine not running; with
            // the engine running it runs (1) for 3 polls, then 3 (stop the engine, ignition on)
            int state = protocol == 0 ? 14 : !ignition ? 2 : !engineOn ? 4 : testPolls < 3 ? 1 : 3;
            testPolls = state == 1 ? testPolls + 1 : 0;
            return reply(head, code, new int[]{state});
        }
        if (code == 37) {
            // fault codes: count, then 4 bytes each, the code in the first three, low byte first
            synchronized (dtcs) {
                int[] d = new int[1 + 4 * dtcs.size()];
                d[0] = dtcs.size();
                for (int i = 0; i < dtcs.size(); i++) {
                    d[1 + 4 * i] = dtcs.get(i) & 0xFF;
                    d[2 + 4 * i] = (dtcs.get(i) >> 8) & 0xFF;
                    d[3 + 4 * i] = (dtcs.get(i) >> 16) & 0xFF;
                }
                return reply(head, code, d);
            }
        }
        if (code == 30) {
            dtcs.clear();
            return reply(head, code, new int[]{0});
        }
        if (code == 0xF1) {
            int[] d = new int[28];
            byte[] name = "ELDANIX".getBytes();
            for (int i = 0; i < name.length; i++) {
                d[i] = name[i];
            }
            word(d, 12, firmware);
            d[26] = model;
            return reply(head, code, d);
        }
        if (code == 1 && sub == 8) {
            return reply(head, code, status());
        }
        int[] r;
        synchronized (memory) {
            r = reads.get(code == 1 || code == 3 ? code * 1000 + sub : code);
        }
        int length = r != null ? r[2] : code == 1 && sub == 3 ? 137 : code == 1 ? 64
                : code == 3 ? (sub >= 3 && sub <= 6 ? 210 : sub == 7 ? 8 : sub >= 8 && sub <= 10 ? 218
                : sub == 60 ? 4 : sub == 94 ? 5 : 16) : code == 17 ? 175 : code == 18 ? 164 : code == 19 ? 24
                : code == 20 ? 53 : code == 0x5F ? 12 : 1;
        int[] d = new int[length];
        synchronized (memory) {
            int[] b = bank(r != null ? r[0] : code);
            int from = r != null ? r[1] : (code == 1 || code == 3 ? sub * 256 : 0);
            for (int i = 0; i < length; i++) {
                d[i] = b[from + i];
            }
        }
        return reply(head, code, d);
    }

    /** bootloader memory: flashed bytes by address (addresses with bit 31 set), and the 4 KiB MCU settings area. */
    public static final Map<Integer, Integer> flash = Collections.synchronizedMap(new HashMap<Integer, Integer>());
    public static final int[] eeprom = new int[4096];
    static int bootAddress;

    /**
     * Bootloader frames [len, FC, 01, 00, op, ..., checksum]: op 0x14 sets the address (LE in bytes
     * 5-8); 0x0A writes the data after byte 5 as chunk number byte 5 from that address, into flash
     * (bit 31 set) or the settings area; 0x0C reads 32 settings bytes at the address in bytes 5-8;
     * status, handshake, end and boot frames are acknowledged. Reply [len, FC, 01, 00, op, 0 (ok), data..., checksum].
     */
    static int[] boot(int[] f) {
        int op = f.length > 5 ? f[4] : 0;
        int at = f.length > 9 ? f[5] | f[6] << 8 | f[7] << 16 | f[8] << 24 : 0;
        int[] data = new int[op == 0x0C ? 35 : 3];
        data[0] = f[3];
        data[1] = op;
        synchronized (eeprom) {
            if (op == 0x14) {
                bootAddress = at;
            } else if (op == 0x0A) {
                int size = f.length - 7;
                for (int i = 0; i < size; i++) {
                    int a = bootAddress + f[5] * size + i;
                    if (bootAddress < 0) {
                        flash.put(a, f[6 + i]);
                    } else if (a < eeprom.length) {
                        eeprom[a] = f[6 + i];
                    }
                }
            } else if (op == 0x0C) {
                for (int i = 0; i < 32 && at + i < eeprom.length; i++) {
                    data[3 + i] = eeprom[at + i];
                }
            }
        }
        return reply(0xFC, f[2], data);
    }

    static int[] reply(int head, int code, int[] data) {
        int[] out = new int[data.length + 4];
        out[0] = out.length;
        out[1] = head;
        out[2] = code;
        System.arraycopy(data, 0, out, 3, data.length);
        int sum = 0;
        for (int i = 0; i < out.length - 1; i++) {
            sum += out[i];
        }
        out[out.length - 1] = (256 - sum % 256) % 256;
        return out;
    }

    /** Serves one socket until the app closes it. */
    static void run(BluetoothSocket socket) {
        ShadowBluetoothSocket s = Shadow.extract(socket);
        PipedInputStream in = s.getOutputStreamSink();
        PipedOutputStream out = s.getInputStreamFeeder();
        int[] frame = new int[256];
        int have = 0;
        boolean open = false;
        try {
            while (true) {
                if (socket.isConnected()) {
                    open = true;
                    feeder = out;
                } else if (open) {
                    out.close();
                    return;
                }
                if (!open || in.available() == 0) {
                    Thread.sleep(5);
                    continue;
                }
                frame[have++] = in.read();
                if (frame[0] == 0) {
                    have = 0;
                } else if (have >= frame[0]) {
                    int[] f = java.util.Arrays.copyOf(frame, have);
                    have = 0;
                    int sum = 0;
                    for (int v : f) {
                        sum += v;
                    }
                    if (sum % 256 != 0 || f.length < 4) {
                        badFrames++;
                        continue;
                    }
                    received.add(f);
                    int[] a = silent ? null : answer(f);
                    if (a != null) {
                        byte[] bytes = new byte[a.length];
                        for (int i = 0; i < a.length; i++) {
                            bytes[i] = (byte) a[i];
                        }
                        out.write(bytes);
                        out.flush();
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            // the app closed the link or its reader ended
        }
    }

    /** Hands every socket the app opens to a device to a controller thread. */
    @Implements(BluetoothDevice.class)
    public static class Link extends ShadowBluetoothDevice {
        /**
         * The uuid is ignored in this shadow. On Android it names the service record that an SDP
         * lookup finds on the device; here every socket gets the same served link, whatever
         * service is asked for.
         */
        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            return open();
        }

        /**
         * Secure and insecure sockets come out the same in this shadow, and the uuid is ignored
         * here too. On Android only this call asks for an authenticated, encrypted link.
         */
        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            return open();
        }

        private static BluetoothSocket open() {
            final BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            Thread t = new Thread(new Runnable() {
                public void run() {
                    ControllerStub.run(socket);
                }
            }, "ControllerStub");
            t.setDaemon(true);
            t.start();
            return socket;
        }
    }
}
