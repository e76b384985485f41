/*
 * Runnable that clears the highlight in the TankOldItemClickListener's owner menu by setting the
 * selected position to -1 and redrawing.
 */
package com.eldanix.boat;

class TankOldItemResetTask implements Runnable{
	
	final TankOldItemClickListener owner;
	
	TankOldItemResetTask(TankOldItemClickListener owner){
		this.owner = owner;
	}

	public void run() {
		owner.owner.menuAdapter.setSelectedPosition(-1);
		owner.owner.menuAdapter.notifyDataSetChanged();
	}

}
