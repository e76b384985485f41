/*
 * Removes the tap highlight on the tank screen by setting the selected position to -1 and
 * redrawing the list.
 */
package com.eldanix.boat;

class TankItemClickResetTask implements Runnable {
    final TankItemClickListener owner;

    TankItemClickResetTask(TankItemClickListener tankItemClickListener) {
        this.owner = tankItemClickListener;
    }

    @Override
    public void run() {
        this.owner.activity.settings.setSelectedPosition(-1);
        this.owner.activity.settings.notifyDataSetChanged();
    }
}
