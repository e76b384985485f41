/*
 * The common type through which callers write to the live adapter link and close it.
 */
package com.eldanix.boat;

/**
 * A running link to the adapter: writes frames to it and is cancelled when the link closes.
 */
abstract class ConnectionThread extends Thread {
    abstract void write(byte[] data);

    abstract void cancel();
}
