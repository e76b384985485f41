/*
 * Runnable that clears the owner's menu highlight by setting the selected position to -1 and
 * refreshing the list.
 */
package com.eldanix.boat;

class ServClearSelectionTask implements Runnable{
	
	final ServItemClickListener owner;
	
	ServClearSelectionTask(ServItemClickListener owner){
		this.owner = owner;
	}
	
	public void run() {
		owner.owner.menuAdapter.setSelectedPosition(-1);
		owner.owner.menuAdapter.notifyDataSetChanged();
	}

}
