/*
 * A Runnable that calls ServiceListActivity_A.requestDeviceStatus when it runs, so the call can be
 * handed to code that takes a Runnable.
 */
package com.eldanix.boat;

class DeviceStatusRequestTask implements Runnable {

    final ServiceListActivity_A owner;

    DeviceStatusRequestTask(ServiceListActivity_A owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.requestDeviceStatus();
    }

}
