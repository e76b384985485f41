/*
 * Draws whatever array setChartData last gave as joined segments, with the title always drawn
 * first. A press records the finger position and posts LineChartViewCursorRunnable after 500 ms.
 * Release or cancel marks a still pending press as cancelled, hides the cursor and lets the parent
 * intercept touches again.
 */
package com.eldanix.boat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A line chart of the last samples of one parameter, scaled to their own minimum and maximum.
 * Holding a finger on it for 500 ms shows a cursor with the value under the finger.
 */
public class LineChartView extends View {

	boolean longPressPending;
	boolean scrollAllowed = true;
	boolean zoomPending;
	boolean flingPending;
	boolean cancelled;

	String title = "";
	float[] data = new float[0];
	private boolean cursor;
	private float cursorX;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChartData(float[] data) {
		this.data = data;
		invalidate();
	}

	public void setCursor(boolean on) {
		cursor = on;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cursorX = event.getX();
			longPressPending = true;
			cancelled = false;
			postDelayed(new LineChartViewCursorRunnable(this), 500);
			// Returning true for DOWN is what keeps MOVE and UP coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			cursorX = event.getX();
			if (cursor) invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (longPressPending) cancelled = true;
			setCursor(false);
			scrollAllowed = true;
			getParent().requestDisallowInterceptTouchEvent(false);
			invalidate();
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		paint.setColor(Gauge_trip.DEFAULT_COLOR);
		paint.setTextSize(h / 10);
		canvas.drawText(title, 4, h / 10, paint);
		// Fewer than two samples draw only the title.
		if (data.length < 2) return;
		float min = data[0], max = data[0];
		for (float v : data) {
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		// A flat series gets span 1, so every point sits at the lowest position instead of
		// dividing by zero.
		float span = max > min ? max - min : 1;
		float step = w / (data.length - 1);
		for (int i = 1; i < data.length; i++) {
			// Min maps to 0.95h and max to 0.15h, leaving the top for the title; w 300 with 4
			// samples gives step 100.
			canvas.drawLine((i - 1) * step, h - (data[i - 1] - min) / span * h * 0.8f - h * 0.05f,
					i * step, h - (data[i] - min) / span * h * 0.8f - h * 0.05f, paint);
		}
		if (cursor) {
			// Nearest sample, clamped to the array: cursorX 160 with step 100 gives round(1.6) =
			// 2.
			int i = Math.max(0, Math.min(data.length - 1, Math.round(cursorX / step)));
			canvas.drawLine(i * step, 0, i * step, h, paint);
			canvas.drawText(String.valueOf(data[i]), Math.min(i * step + 4, w * 0.8f), h / 5, paint);
		}
	}
}
