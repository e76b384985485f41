/*
 * Draws a row of page dots for a ViewPager. It registers itself as the pager's page-change
 * listener, records the current page and scroll offset from the callbacks and redraws. Every
 * callback is then passed on to an optional outer listener, so callers must set their listener
 * here and not on the pager. Colours, radius, centring and snap come from the style attributes.
 */
package com.eldanix.boat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of the bound ViewPager; the dot of the current page is filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Radius in pixels; dot centres sit 3 radii apart, which leaves a gap of one radius between
	 * rings.
	 */
	private float radius;
	private boolean centered;
	/**
	 * With snap the fill jumps between whole pages; without it the fill slides with the swipe.
	 */
	private boolean snap;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	/**
	 * The left page and the fraction from the last onPageScrolled; halfway from page 1 to 2 they
	 * are 1 and 0.5.
	 */
	private int scrollPage;
	private float pageOffset;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		// Any attribute the style leaves out gets a default: centred, transparent page fill, a
		// light grey ring 1 dp wide, a white fill and a 3 dp radius.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CirclePageIndicator, defStyle, 0);
		centered = a.getBoolean(StyleableAttrs.CirclePageIndicator_centered, true);
		pagePaint.setStyle(Paint.Style.FILL);
		pagePaint.setColor(a.getColor(StyleableAttrs.CirclePageIndicator_pageColor, 0x00000000));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(a.getColor(StyleableAttrs.CirclePageIndicator_strokeColor, 0xFFDDDDDD));
		strokePaint.setStrokeWidth(a.getDimension(StyleableAttrs.CirclePageIndicator_strokeWidth, density));
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(a.getColor(StyleableAttrs.CirclePageIndicator_fillColor, 0xFFFFFFFF));
		radius = a.getDimension(StyleableAttrs.CirclePageIndicator_radius, 3 * density);
		snap = a.getBoolean(StyleableAttrs.CirclePageIndicator_snap, false);
		a.recycle();
	}

	public void setSnap(boolean snap) {
		this.snap = snap;
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		// Replaces any listener already on the pager; an outer listener is passed on through
		// setOnPageChangeListener instead.
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		// Requires setViewPager to have been called first.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) listener.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		scrollPage = position;
		pageOffset = positionOffset;
		invalidate();
		if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) listener.onPageSelected(position);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits one dot plus vertical padding, with 1 px spare for rounding; the width
		// takes what the parent offers.
		int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a pager with an adapter is bound, or when the adapter has no
		// pages.
		if (viewPager == null || viewPager.getAdapter() == null) return;
		int count = viewPager.getAdapter().getCount();
		if (count == 0) return;
		float step = radius * 3;
		float left = getPaddingLeft() + radius;
		// Centring ignores horizontal padding: with 5 dots, radius 6 and width 200, the row spans
		// 4 * 18 = 72 and the first centre is at 64.
		if (centered) left = (getWidth() - (count - 1) * step) / 2;
		float y = getPaddingTop() + radius;
		for (int i = 0; i < count; i++) {
			float x = left + i * step;
			// The page fill is drawn only when its colour is not fully transparent, which the
			// default is.
			if (pagePaint.getAlpha() > 0) canvas.drawCircle(x, y, radius, pagePaint);
			canvas.drawCircle(x, y, radius, strokePaint);
		}
		// Without snap, a swipe halfway from page 1 to 2 puts the filled dot 1.5 steps from the
		// left, between the two rings.
		float fill = snap ? currentPage : scrollPage + pageOffset;
		canvas.drawCircle(left + fill * step, y, radius, fillPaint);
	}
}
