/*
 * A Runnable that calls ServiceListActivity_A.requestDeviceInfo when it runs, so the call can be
 * handed to code that takes a Runnable.
 */
package com.eldanix.boat;

class DeviceInfoRequestTask implements Runnable {

    final ServiceListActivity_A owner;

    DeviceInfoRequestTask(ServiceListActivity_A owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.requestDeviceInfo();
    }

}
