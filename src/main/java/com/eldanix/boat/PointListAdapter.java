package com.eldanix.boat;

import android.content.Context;

/**
 * List adapter of the calibration point rows; it is kept in the screens' LabelListAdapter field.
 */
public class PointListAdapter extends LabelListAdapter {

	public PointListAdapter(Context context, String[] items) {
		super(context, items);
	}
}
