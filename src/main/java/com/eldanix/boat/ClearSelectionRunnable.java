/*
 * Posted by ServiceItemClickListener after a delay, it removes the row highlight that the click
 * set.
 */
package com.eldanix.boat;

/**
 * 清除选择高亮任务
 */
class ClearSelectionRunnable implements Runnable {

    final ServiceItemClickListener owner;

    ClearSelectionRunnable(ServiceItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Selecting -1 and notifying the adapter makes the list redraw without the highlight.
        owner.owner.adapter.setSelectedPosition(-1);
        owner.owner.adapter.notifyDataSetChanged();
    }

}
