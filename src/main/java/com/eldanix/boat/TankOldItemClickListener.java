/*
 * Click handler for the tank list on SettingListActivity_Tank_A_old. It highlights the tapped row
 * and opens it through openTankScreen.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class TankOldItemClickListener implements AdapterView.OnItemClickListener{
	
	final SettingListActivity_Tank_A_old owner;
	
	TankOldItemClickListener(SettingListActivity_Tank_A_old owner){
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
   	 	
				owner.menuAdapter.setSelectedPosition(position);
				owner.menuAdapter.notifyDataSetChanged();

     		 	owner.openTankScreen(position);

     		// After 250 ms TankOldItemResetTask resets the selection to -1, so the highlight lasts
     		// only briefly.
     		new Handler().postDelayed(new TankOldItemResetTask(this), 250);
     		
	}
	
}
