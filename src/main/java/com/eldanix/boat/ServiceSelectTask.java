/*
 * A Runnable that ServiceListActivity_B1 posts on ServiceListActivity_A's handler; when it runs,
 * it selects the item whose index the poster stored beforehand in the static selectedIndex.
 */
package com.eldanix.boat;

class ServiceSelectTask implements Runnable {

    final ServiceListActivity_A owner;

    ServiceSelectTask(ServiceListActivity_A owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reads the static selectedIndex at run time, not at construction.
        owner.selectItem(ServiceListActivity_A.selectedIndex);
    }

}
