/*
 * Exactly one of the two activity fields is set, chosen by the constructor used. onPageSelected
 * tests it to decide which static index receives the selected page, and that index outlives the
 * activity instance.
 */
package com.eldanix.boat;

import android.support.v4.view.ViewPager;

/**
 * Keeps the current page of the dial or digital screen in its static index.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final Gauge_multiscreen gaugeActivity;
	final Params_multiscreen paramsActivity;

	PageChangeListener(Gauge_multiscreen activity) {
		gaugeActivity = activity;
		paramsActivity = null;
	}

	PageChangeListener(Params_multiscreen activity) {
		gaugeActivity = null;
		paramsActivity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		if (gaugeActivity != null) Gauge_multiscreen.c_n = position;
		else Params_multiscreen.screenIndex = position;
	}
}
