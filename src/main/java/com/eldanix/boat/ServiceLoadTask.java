package com.eldanix.boat;

class ServiceLoadTask implements Runnable {

    final ServiceListActivity_A owner;

    ServiceLoadTask(ServiceListActivity_A owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on whichever thread executes this Runnable.
        owner.loadDtcs();
    }

}
