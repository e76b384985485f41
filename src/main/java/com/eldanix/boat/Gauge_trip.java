/*
 * Custom view holding three strings and a value colour; every setter invalidates, and onDraw
 * repaints with sizes taken from the view's height.
 */
package com.eldanix.boat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A text tile: the parameter's short name at the top, its value in the middle and the unit below.
 */
public class Gauge_trip extends View {

	static final int DEFAULT_COLOR = 0xFFFFFFFF;

	String name = "";
	String unit = "";
	String value = "---";
	int color = DEFAULT_COLOR;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Gauge_trip(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setNameAndUnit(String name, String unit) {
		this.name = name;
		this.unit = unit;
		invalidate();
	}

	public void setMyValue(String value) {
		// Resets the colour to the default, undoing an earlier coloured value.
		setColoredValue(value, DEFAULT_COLOR);
	}

	public void setColoredValue(String value, int color) {
		this.value = value;
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float x = getWidth() / 2f;
		paint.setColor(DEFAULT_COLOR);
		// Text sizes scale with height: at 210 px the labels are 30 px and the value 70 px.
		paint.setTextSize(h / 7);
		// Baselines at 20%, 65% and 92% of the height stack name, value and unit from top to
		// bottom.
		canvas.drawText(name, x, h / 5, paint);
		canvas.drawText(unit, x, h * 0.92f, paint);
		paint.setColor(color);
		paint.setTextSize(h / 3);
		canvas.drawText(value, x, h * 0.65f, paint);
	}
}
