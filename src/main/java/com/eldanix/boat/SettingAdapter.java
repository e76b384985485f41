/*
 * Adapts maps into two-label rows, keeping SimpleAdapter's binding from the from keys to the to
 * ids. It then restyles every row on each draw. Even and odd rows get the dark and light tiled
 * backgrounds, and both labels take the colour in ColorPickerActivity.currentColor2.
 */
package com.eldanix.boat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Two-column rows (name, value) with the alternating backgrounds and text colour of the settings
 * lists.
 */
public class SettingAdapter extends SimpleAdapter {

	public SettingAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);
		// The background is set on every call, so a recycled convertView never keeps the stripe of
		// its old position; position 0 is dark, 1 light, 2 dark. In the lines below, ORing with
		// 0xff000000 forces the alpha byte to full opacity whatever alpha currentColor2 holds.
		rowView.setBackgroundResource(position % 2 == 0 ? R.drawable.backrepeat_d : R.drawable.backrepeat_l);
		((TextView) rowView.findViewById(R.id.label_b1)).setTextColor(ColorPickerActivity.currentColor2 | 0xff000000);
		((TextView) rowView.findViewById(R.id.label_b2)).setTextColor(ColorPickerActivity.currentColor2 | 0xff000000);
		return rowView;
	}
}
