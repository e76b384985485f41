/*
 * Runnable that clears the tank menu highlight by setting the adapter's selected position to -1
 * and refreshing the list.
 */
package com.eldanix.boat;

class TankItemResetTask implements Runnable{
	
	final TankItemClickListener2 owner;
	
	TankItemResetTask(TankItemClickListener2 owner){
		this.owner = owner;
	}
	
	public void run() {
		owner.owner.menuAdapter.setSelectedPosition(-1);
		owner.owner.menuAdapter.notifyDataSetChanged();
	}

}
