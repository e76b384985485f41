package com.eldanix.boat;

/**
 * Ends a pending long press on the chart, clearing its gesture flags and, unless the press was
 * cancelled, turning on the cursor.
 */
class LineChartViewCursorRunnable implements Runnable {
	final LineChartView chart;

	LineChartViewCursorRunnable(LineChartView chart) {
		this.chart = chart;
	}

	@Override
	public void run() {
		chart.longPressPending = false;
		chart.scrollAllowed = true;
		chart.zoomPending = false;
		chart.flingPending = false;
		
		// When the cursor is shown, scrolling is switched off again so the drag moves the cursor
		// instead of the chart.
		if (!chart.cancelled) {			
			chart.getParent().requestDisallowInterceptTouchEvent(true); // don't intercept the touch
			chart.setCursor(true);
			chart.invalidate();		
			chart.scrollAllowed = false;
		}
		// The cancelled flag is reset in every case, so the next long press starts clean.
		chart.cancelled = false;
	}
}
