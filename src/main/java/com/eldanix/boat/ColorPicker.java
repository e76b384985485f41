/*
 * A custom view for picking a colour by touch. The top four fifths hold an HSV field drawn once
 * into a bitmap, which is rebuilt only when the size changes. A touch there computes the colour
 * with the same colorAt function, so the picked colour matches the one shown. The bottom fifth is
 * filled with the current colour.
 */
package com.eldanix.boat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour field of the colour_picker layout: across is the hue, down goes from white through the
 * full colour to black. The strip at the bottom shows the chosen colour.
 */
public class ColorPicker extends View {

	private int color = 0xffffffff;
	private Bitmap field;
	private final Paint paint = new Paint();

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color, int redraw) {
		this.color = color;
		if (redraw != 0)
			invalidate();
	}

	public int getColor() {
		return color;
	}

	int colorAt(float x, float y, int w, int h) {
		// Hue runs from 0 to 360 across the width; x is clamped so that touches past the edge stay
		// on the field.
		float[] hsv = { 360f * Math.max(0, Math.min(x, w - 1)) / w, 1f, 1f };
		// t runs from 0 to 2 down the height: the top half raises saturation from white to full
		// colour and the lower half lowers value towards black, so y = h/2 gives the pure hue.
		float t = 2f * Math.max(0, Math.min(y, h - 1)) / h;
		if (t < 1f)
			hsv[1] = t;
		else
			hsv[2] = 2f - t;
		return Color.HSVToColor(hsv);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight() * 4 / 5;
		if (w <= 0 || h <= 0)
			return;
		// Calling setPixel for every pixel is slow, so the bitmap is cached between draws.
		if (field == null || field.getWidth() != w || field.getHeight() != h) {
			field = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
					field.setPixel(x, y, colorAt(x, y, w, h));
		}
		canvas.drawBitmap(field, 0, 0, null);
		paint.setColor(color);
		canvas.drawRect(0, h, w, getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int h = getHeight() * 4 / 5;
		// Touches on the bottom strip change nothing, but every touch is still consumed so that
		// move events keep arriving.
		if (event.getY() < h) {
			setColor(colorAt(event.getX(), event.getY(), getWidth(), h), 1);
		}
		return true;
	}
}
