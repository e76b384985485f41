/*
 * Click handler for the tank settings list. It highlights the tapped row, opens the matching
 * setting screen through owner.openSettingScreen, and schedules TankItemResetTask to clear the
 * highlight.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class TankItemClickListener2 implements AdapterView.OnItemClickListener{
	
	final SettingListActivity_Tank_A owner;
	
	TankItemClickListener2(SettingListActivity_Tank_A owner){
		this.owner = owner;
	}

	public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
		
			owner.menuAdapter.setSelectedPosition(position);
			owner.menuAdapter.notifyDataSetChanged();
			owner.openSettingScreen(position);
		
			// 250 ms later TankItemResetTask sets the selection back to -1, so the row only
			// flashes.
			new Handler().postDelayed(new TankItemResetTask(this), 250);
			
	}
	
}
