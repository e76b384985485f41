/*
 * Click handler for the service menu list. It highlights the tapped row, hands the position to
 * owner.runMenuAction and schedules ServClearSelectionTask to undo the highlight.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class ServItemClickListener implements AdapterView.OnItemClickListener{
	
	final SettingListActivity_Serv owner;
	
	ServItemClickListener(SettingListActivity_Serv owner){
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView parent, final View view, final int position, final long id) {
   	 	
		// The highlight is set and the list refreshed before the action runs, so the row looks
		// pressed while runMenuAction works.
		owner.menuAdapter.setSelectedPosition(position);
		owner.menuAdapter.notifyDataSetChanged();
	
		owner.runMenuAction(position);
		// After 250 ms ServClearSelectionTask clears the highlight, so the row only flashes.
		new Handler().postDelayed(new ServClearSelectionTask(this), 250);
	
	}    
	
}
