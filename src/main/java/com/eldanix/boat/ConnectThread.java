/*
 * Makes one connection attempt for BluetoothConnectionManager on its own thread. The socket is
 * created in the constructor, connect() blocks in run, and on success the socket is handed to
 * manager.connected. On failure the socket is closed and manager.reset() is called. cancel closes
 * the socket from any thread.
 */
package com.eldanix.boat;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

/**
 * Opens the socket to the adapter off the UI thread, then hands it to the manager.
 */
class ConnectThread extends Thread {
    final BluetoothConnectionManager manager;
    private final BluetoothDevice device;
    private final BluetoothSocket socket;

    ConnectThread(BluetoothConnectionManager manager, BluetoothDevice device) {
        this.manager = manager;
        this.device = device;
        // Created here, not in run, so that cancel has a socket to close even before run starts.
        this.socket = manager.createSocket(device);
    }

    @Override
    public void run() {
        if (manager.bluetoothAdapter != null) {
            // Discovery is stopped first because a running scan slows a Bluetooth connect.
            manager.bluetoothAdapter.cancelDiscovery();
        }
        try {
            socket.connect();
        } catch (Exception e) {
            Log.e("MyLogs", "connect failed", e);
            cancel();
            manager.reset();
            return;
        }
        // The check, the clearing of connectThread and the handover happen under the manager's
        // monitor, as one step for any other code that locks the manager.
        synchronized (manager) {
            // stop() or a newer connect() has replaced this attempt meanwhile: drop the socket
            if (manager.connectThread != this) {
                cancel();
                return;
            }
            manager.connectThread = null;
            manager.connected(socket, device);
        }
    }

    void cancel() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.e("MyLogs", "close failed", e);
        }
    }
}
