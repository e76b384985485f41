/*
 * Reaches the adapter through the listener's activity field; -1 matches no list position, so after
 * notifyDataSetChanged no row is highlighted.
 */
package com.eldanix.boat;

/**
 * Resets the settings menu selection to -1 and redraws the list.
 */
class MenuItemResetTask implements Runnable {
    final MenuItemClickListener listener;

    MenuItemResetTask(MenuItemClickListener menuItemClickListener) {
        this.listener = menuItemClickListener;
    }

    public void run() {
        this.listener.activity.menuAdapter.setSelectedPosition(-1);
        this.listener.activity.menuAdapter.notifyDataSetChanged();
    }
}
