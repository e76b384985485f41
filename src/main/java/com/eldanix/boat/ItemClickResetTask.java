/*
 * Removes the tap highlight by setting the adapter's selected position to -1 and redrawing the
 * list.
 */
package com.eldanix.boat;

class ItemClickResetTask implements Runnable {
    final ItemClickListener owner;

    ItemClickResetTask(ItemClickListener itemClickListener) {
        this.owner = itemClickListener;
    }

    @Override
    public void run() {
        this.owner.activity.adapter.setSelectedPosition(-1);
        this.owner.activity.adapter.notifyDataSetChanged();
    }
}
