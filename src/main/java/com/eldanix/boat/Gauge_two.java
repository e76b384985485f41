/*
 * Custom dial view: setParams fixes the scale and labels, setMyValue or setColoredValue sets the
 * value, and onDraw turns the value into an angle through needleAngle and paints the arc, needle
 * and text.
 */
package com.eldanix.boat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dial: a 270 degree scale from min to max and a needle at the value, which is clamped to the
 * scale.
 */
public class Gauge_two extends View {

	static final float SWEEP = 270f;

	float min = 0;
	float max = 100;
	float value = 0;
	int color = Gauge_trip.DEFAULT_COLOR;
	String shortName = "";
	String fullName = "";
	String units = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Gauge_two(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setParams(float min, String shortName, float max, String fullName, String units) {
		this.min = min;
		this.shortName = shortName;
		this.max = max;
		this.fullName = fullName;
		this.units = units;
		invalidate();
	}

	public void setMyValue(float value) {
		setColoredValue(value, Gauge_trip.DEFAULT_COLOR);
	}

	public void setColoredValue(float value, int color) {
		this.value = value;
		this.color = color;
		invalidate();
	}

	/** Needle angle in degrees from the start of the scale. */
	float needleAngle() {
		// A zero or reversed range would divide by zero or run backwards, so the needle stays at
		// the start of the scale.
		if (max <= min) return 0;
		float v = Math.max(min, Math.min(max, value));
		// Example: min 0, max 200, value 50 gives 50 / 200 * 270 = 67.5 degrees; value 300 is
		// clamped to 200 and gives 270.
		return (v - min) / (max - min) * SWEEP;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float r = Math.min(cx, cy) * 0.9f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(r / 20);
		paint.setColor(Gauge_trip.DEFAULT_COLOR);
		// Canvas angles go clockwise from 3 o'clock, so the arc runs from 135 (lower left) through
		// the top to 405, that is 45 (lower right).
		canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), 135, SWEEP, false, paint);
		// Adding 135 lines the needle up with the start of the arc; y grows downward, so a growing
		// angle turns the tip clockwise.
		double a = Math.toRadians(135 + needleAngle());
		paint.setColor(color);
		canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * r * 0.85f, cy + (float) Math.sin(a) * r * 0.85f, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(r / 5);
		canvas.drawText(shortName, cx, cy - r / 3, paint);
		// The unclamped value is printed, so a reading outside the scale still shows its number.
		canvas.drawText(String.valueOf(value), cx, cy + r / 2, paint);
		paint.setTextSize(r / 7);
		canvas.drawText(units, cx, cy + r * 0.75f, paint);
	}
}
