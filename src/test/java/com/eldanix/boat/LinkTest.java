/*
 * Tests of the frame code and of BluetoothConnectionManager over a Robolectric Bluetooth socket.
 * sum checks frame integrity, and the frame tests compare built bytes. The socket test hands the
 * manager a shadow socket directly, writes a request and reads it back from the socket's output
 * sink. It then feeds a reply in two pieces and polls the main looper for the handler's message.
 */
package com.eldanix.boat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    /**
     * Adds the signed bytes and keeps the low 8 bits, so a frame whose bytes total a multiple of
     * 256 gives 0.
     */
    private static int sum(byte[] frame) {
        int s = 0;
        for (byte b : frame) s += b;
        return s & 0xFF;
    }

    @Test
    public void faultCodeIsFoundInItsTable() {
        String found = null;
        for (StatusCode c : EcmFaultTable.getFaults()) {
            // Keeps the last description with code 24 if several share it, and null if none does.
            if (c.code == 24) found = c.description;
        }
        assertEquals("CKP Sensor", found);
    }

    @Test
    public void framesCarryTheirLengthAndZeroSum() {
        // The status request carries its own length in byte 0.
        byte[] status = CommandBuilder.build(10);
        assertEquals(status.length, status[0]);
        assertEquals(1, status[2]);
        assertEquals(8, status[3]);
        assertEquals(0, sum(status));

        // 0x644 goes out low byte first as 0x44, 6, and 300 as 44, 1 (44 + 1 × 256); only the
        // first 9 bytes are compared, while the zero sum covers the whole frame.
        byte[] write = PacketBuilder.buildPacket(10, 0, 2, 0x644, 300);
        assertArrayEquals(new byte[] {10, 0x4B, 10, 0, 0x44, 6, 2, 44, 1}, java.util.Arrays.copyOf(write, 9));
        assertEquals(0, sum(write));
    }

    @Test
    public void writtenFrameGoesOutAndReplyComesBackWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                // Copied because the looper recycles a message once handleMessage returns.
                got.add(Message.obtain(m));
            }
        };
        BluetoothConnectionManager link = new BluetoothConnectionManager(app, handler);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(BluetoothConnectionManager.SPP_UUID);
        // connected is called directly with the device's socket, with no connect step before it.
        link.connected(socket, device);

        byte[] request = CommandBuilder.build(21);
        link.write(request);
        InputStream sent = shadowOf(socket).getOutputStreamSink();
        byte[] onWire = new byte[request.length];
        for (int i = 0; i < onWire.length; i++) onWire[i] = (byte) sent.read();
        assertArrayEquals(request, onWire);

        // The reply is fed as 2 bytes, then a 50 ms pause, then 4 more, so the reader must join a
        // frame split across reads into one message of all 6 bytes with arg1 6.
        byte[] reply = {6, 0x4B, 21, 3, 0, (byte) 0x99};
        shadowOf(socket).getInputStreamFeeder().write(reply, 0, 2);
        shadowOf(socket).getInputStreamFeeder().flush();
        Thread.sleep(50);
        shadowOf(socket).getInputStreamFeeder().write(reply, 2, 4);
        shadowOf(socket).getInputStreamFeeder().flush();

        Message read = null;
        // Up to 200 rounds of idling plus 10 ms of sleep, about 2 s, stopping at the first message
        // whose what is 2.
        for (int i = 0; i < 200 && read == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message m : got) if (m.what == 2) read = m;
            Thread.sleep(10);
        }
        assertArrayEquals(reply, (byte[]) read.obj);
        assertEquals(6, read.arg1);
        link.stop();
    }
}
