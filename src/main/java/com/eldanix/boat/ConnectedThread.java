/*
 * Owns an open adapter socket. run loops on blocking reads, reassembles the byte stream into
 * frames whose first byte is the total length, and posts each whole frame to manager.handler as
 * message 2 with the length as arg1. write sends bytes, flushes them, and then posts the same
 * array as message 3. cancel sets the cancelled flag before closing the socket, so run can tell
 * its own shutdown from a lost link.
 */
package com.eldanix.boat;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the adapter's bytes, cuts them into frames by the length in byte 0 and posts each whole
 * frame as message 2; each write is posted as message 3. A read or write error reports the link
 * as lost, unless the link was closed here (cancel).
 */
class ConnectedThread extends ConnectionThread {
    final BluetoothConnectionManager manager;
    private final BluetoothSocket socket;
    private InputStream in;
    private OutputStream out;
    /**
     * Volatile because cancel runs on another thread and run reads the flag after its read fails.
     */
    private volatile boolean cancelled;

    ConnectedThread(BluetoothConnectionManager manager, BluetoothSocket socket) {
        this.manager = manager;
        this.socket = socket;
        try {
            in = socket.getInputStream();
            out = socket.getOutputStream();
        } catch (IOException e) {
            Log.e("MyLogs", "streams not opened", e);
        }
    }

    @Override
    public void run() {
        // Holds the frame being assembled, and have counts its bytes. The length is one unsigned
        // byte, so a frame has at most 255 bytes and always fits.
        byte[] frame = new byte[256];
        int have = 0;
        byte[] chunk = new byte[256];
        while (true) {
            int n;
            try {
                // Blocks until bytes arrive. An IOException, such as the one cancel causes by
                // closing the socket, is handled like end of stream.
                n = in.read(chunk);
            } catch (IOException e) {
                n = -1;
            }
            if (n < 0) {
                // A read that ends after cancel is expected and is not reported.
                if (!cancelled) manager.connectionLost();
                return;
            }
            for (int i = 0; i < n; i++) {
                frame[have++] = chunk[i];
                // Byte 0 is re-read after every byte. Example: a 7 followed by six more bytes
                // gives have = 7 ≥ 7 on the seventh byte, so those seven bytes are posted, and any
                // further bytes in the chunk start the next frame. A length of 0 cannot start a
                // frame, so that byte is dropped.
                int length = manager.toUnsigned(frame[0]);
                if (length == 0) {
                    have = 0;
                } else if (have >= length) {
                    // Copied out so that the buffer can be reused while the handler still holds
                    // this frame.
                    byte[] whole = new byte[length];
                    System.arraycopy(frame, 0, whole, 0, length);
                    manager.handler.obtainMessage(2, length, -1, whole).sendToTarget();
                    have = 0;
                }
            }
        }
    }

    @Override
    void write(byte[] data) {
        try {
            out.write(data);
            out.flush();
            // Posted only after the flush succeeds. The handler gets the caller's array itself,
            // not a copy.
            manager.handler.obtainMessage(3, -1, -1, data).sendToTarget();
        } catch (IOException e) {
            manager.connectionLost();
        }
    }

    @Override
    void cancel() {
        cancelled = true;
        try {
            socket.close();
        } catch (IOException e) {
            Log.e("MyLogs", "close failed", e);
        }
    }
}
