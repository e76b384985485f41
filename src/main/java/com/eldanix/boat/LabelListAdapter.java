/*
 * Adds nothing to SettingItemAdapter; the constructor hands the context and row texts straight to
 * it.
 */
package com.eldanix.boat;

import android.content.Context;

/**
 * List adapter of the tank screens: the same striped rows and selection highlight as the setting
 * lists.
 */
public class LabelListAdapter extends SettingItemAdapter {

	public LabelListAdapter(Context context, String[] items) {
		super(context, items);
	}
}
