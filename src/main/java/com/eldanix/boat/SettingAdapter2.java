/*
 * Builds each settings row from setting_item_01 with the label from the shared String array and an
 * exchange icon. The icon becomes exchange_on only on the row equal to selectedPosition. The
 * caller moves the highlight with setSelectedPosition and must call notifyDataSetChanged for the
 * rows to redraw. Row backgrounds alternate dark and light and are forced to tile.
 */
package com.eldanix.boat;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of a settings list. The array is read on every draw, so rows rewritten in place show after
 * notifyDataSetChanged. Rows alternate their background and the selected row shows exchange_on.
 */
public class SettingAdapter2 extends ArrayAdapter {
	private final Context context;
	/**
	 * The array reference is kept, not copied, so getView always shows the array's current
	 * contents.
	 */
	private final String[] items;
	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedPosition = -1;

	public SettingAdapter2(Context context, String[] items) {
		super(context, R.layout.setting_item_01, items);
		this.context = context;
		this.items = items;
	}

	public void setSelectedPosition(int pos) {
		// Stores the index only; rows change on the next draw, which notifyDataSetChanged
		// triggers. Passing -1 clears the highlight.
		selectedPosition = pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is ignored, so no icon or colour
		// state carries over from a recycled row.
		View rowView = inflater.inflate(R.layout.setting_item_01, parent, false);
		TextView label = (TextView) rowView.findViewById(R.id.label);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
		label.setText(items[position]);
		imageView.setImageResource(selectedPosition == position ? R.drawable.exchange_on : R.drawable.exchange);
		// ORing with 0xff000000 makes the text colour fully opaque whatever alpha currentColor2
		// holds.
		label.setTextColor(ColorPickerActivity.currentColor2 | 0xff000000);
		rowView.setBackgroundResource(position % 2 == 0 ? R.drawable.backrepeat_d : R.drawable.backrepeat_l);
		Drawable background = rowView.getBackground();
		if (background instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) background;
			// mutate() gives this row its own drawable state, so setting the tile mode does not
			// change other drawables loaded from the same resource.
			bitmapDrawable.mutate();
			bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
		return rowView;
	}
}
