/*
 * Keeps one RFCOMM serial link to a Bluetooth device and reports each change of link state to the
 * UI handler. At most one connecting thread and one connected thread are held at a time. connect()
 * cancels the old threads, starts a ConnectThread and moves to state 2. connected() replaces both
 * threads with a ConnectedThread, sends the device name as message 4 and moves to state 3. write()
 * passes data on only in state 3. The state and the USB fields are static, so every instance
 * shares them. The synchronized methods read and write the state under this instance's lock.
 */
package com.eldanix.boat;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.UUID;

public class BluetoothConnectionManager {
    /**
     * The standard Bluetooth Serial Port Profile service UUID, used for every socket this class
     * creates.
     */
    static final UUID SPP_UUID;
    final BluetoothAdapter bluetoothAdapter;
    ConnectThread connectThread;
    private ConnectionThread connectedThread;
    Handler handler;
    public static UsbEndpoint inEndpoint;
    public static UsbEndpoint outEndpoint;
    public static UsbDeviceConnection usbConnection;
    public static UsbDevice usbDevice;
    /**
     * As used here, 0 means idle, 2 means connecting and 3 means connected. The field is static,
     * so a new instance resets it to 0 for all users.
     */
    public static int state;

    static {
        SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        BluetoothConnectionManager.usbDevice = null;
        BluetoothConnectionManager.usbConnection = null;
        BluetoothConnectionManager.outEndpoint = null;
        BluetoothConnectionManager.inEndpoint = null;
    }

    public BluetoothConnectionManager(Context context, Handler handler) {
        super();
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothConnectionManager.state = 0;
        this.handler = handler;
    }

    /**
     * Maps a signed byte to 0..255 by keeping the low seven bits and adding 128 for negatives. For
     * example, -1 gives 127 + 128 = 255, and -128 gives 0 + 128 = 128.
     */
    int toUnsigned(byte value) {
        int result = value;
        if(result < 0) {
            result = (result & 127) + 128;
        }

        return result;
    }

    final BluetoothSocket createSocket(BluetoothDevice device) {
        BluetoothSocket socket;

        // From SDK 10 the insecure socket method is reached through reflection. Any exception is
        // logged and yields null, so callers must check the result for null.
        if(Build.VERSION.SDK_INT >= 10) {
            try {
                socket = (BluetoothSocket)device.getClass()
                        .getMethod("createInsecureRfcommSocketToServiceRecord", new Class[]{UUID.class})
                        .invoke(device, new Object[]{BluetoothConnectionManager.SPP_UUID});
            }
            catch(Exception e) {
                Log.e("MyLogs", "Could not create Insecure RFComm Connection", e);
                socket = null;
            }
        }
        else {
            try {
                socket = device.getBondState() == BluetoothDevice.BOND_BONDED?
                        device.createRfcommSocketToServiceRecord(BluetoothConnectionManager.SPP_UUID):
                        device.createRfcommSocketToServiceRecord(BluetoothConnectionManager.SPP_UUID);
            }
            catch(Exception e) {
                Log.e("MyLogs", "Error getting socket", e);
                socket = null;
            }
        }

        // Returns null when socket creation failed on either path.
        return socket;
    }

    final void reset() {
        this.setState(0);
    }

    /**
     * Drops to idle first. Then, if a handler exists, it sends message 5 with a "toast" text
     * saying the link to the adapter was lost.
     */
    final void connectionLost() {
        this.setState(0);
        if(this.handler != null) {
            Message message = this.handler.obtainMessage(5);
            Bundle bundle = new Bundle();
            bundle.putString("toast", "Связь с адаптером потеряна");
            message.setData(bundle);
            this.handler.sendMessage(message);
        }
    }

    public synchronized int getState() {
        return BluetoothConnectionManager.state;
    }

    /**
     * Every change sends message 1 with the new state in arg1, so the UI sees each transition in
     * the order it happens.
     */
    public synchronized void setState(int newState) {
        BluetoothConnectionManager.state = newState;
        this.handler.obtainMessage(1, newState, -1).sendToTarget();
    }

    public synchronized void connect(BluetoothDevice device) {
        // A pending ConnectThread is cancelled here only while the state is 2 (connecting).
        if(BluetoothConnectionManager.state == 2 && this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }

        // Any running connected thread is always dropped, so the new connection replaces it rather
        // than running beside it.
        if(this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }

        this.connectThread = new ConnectThread(this, device);
        this.connectThread.start();
        // The thread starts before the state becomes 2, so the connection attempt is already under
        // way when the UI hears of it.
        this.setState(2);
    }

    /**
     * Called with an open socket once a connection succeeds. Both older threads are cancelled so
     * that only the new link stays active.
     */
    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        if(this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }

        if(this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }

        this.connectedThread = new ConnectedThread(this, socket);
        this.connectedThread.start();
        if(this.handler != null) {
            Message message = this.handler.obtainMessage(4);
            Bundle bundle = new Bundle();
            bundle.putString("device_name", device.getName());
            message.setData(bundle);
            this.handler.sendMessage(message);
        }

        // The state becomes 3 only after the device-name message, so the handler gets message 4
        // before the state message 1 for this connection.
        this.setState(3);
    }

    /**
     * The thread is read under the lock, and the write runs outside it, so a slow write does not
     * block connect, stop or setState.
     */
    public void write(byte[] data) {
        ConnectionThread thread;
        synchronized(this) {
            // Data is dropped silently unless the link is in state 3.
            if(BluetoothConnectionManager.state != 3) {
                return;
            }

            thread = this.connectedThread;
        }

        if(thread != null) {
            thread.write(data);
        }
    }

    /**
     * Cancels both threads, whatever the current state is, and ends in state 0.
     */
    public synchronized void stop() {
        if(this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }

        if(this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }

        this.setState(0);
    }
}
