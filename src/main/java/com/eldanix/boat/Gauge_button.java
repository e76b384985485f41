/*
 * Button whose background is a state list of two circles built in code; the colours are read from
 * the static ColorPickerActivity fields only when refresh runs, so a colour change shows after
 * refresh is called again.
 */
package com.eldanix.boat;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Round button of the main screen. refresh() re-reads the colours of the current schema:
 * colour 0 draws the ring and the text, colour 1 fills the button while it is pressed.
 */
public class Gauge_button extends Button {

	public Gauge_button(Context context, AttributeSet attrs) {
		super(context, attrs);
		refresh();
	}

	GradientDrawable circle(int fill) {
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.OVAL);
		d.setColor(fill);
		// OR with 0xFF000000 forces full opacity, so a stored colour with zero alpha still shows.
		d.setStroke(6, ColorPickerActivity.currentColor0 | 0xFF000000);
		return d;
	}

	public void refresh() {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, circle(ColorPickerActivity.currentColor1 | 0xFF000000));
		// An empty state set matches every state, so it must be added after the pressed one or the
		// pressed circle would never be chosen.
		states.addState(new int[0], circle(0xFF202020));
		setBackgroundDrawable(states);
		setTextColor(ColorPickerActivity.currentColor0 | 0xFF000000);
		invalidate();
	}
}
