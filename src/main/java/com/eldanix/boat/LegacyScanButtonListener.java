/*
 * Starts a scan on the DeviceListActivity_old, then hides the clicked button and removes it from
 * the layout.
 */
package com.eldanix.boat;

import android.view.View;

class LegacyScanButtonListener implements View.OnClickListener {
	
	final DeviceListActivity_old activity;

	LegacyScanButtonListener(DeviceListActivity_old act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.startScan();
		v.setVisibility(View.GONE);
	}
}
