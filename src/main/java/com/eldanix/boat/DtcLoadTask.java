/*
 * Runnable that hands DTC loading to the list activity, so the load can be passed wherever a
 * Runnable is expected.
 */
package com.eldanix.boat;

class DtcLoadTask implements Runnable {

    final ServiceListActivity_A owner;

    DtcLoadTask(ServiceListActivity_A owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on whichever thread executes this Runnable.
        owner.loadDtcs();
    }

}
