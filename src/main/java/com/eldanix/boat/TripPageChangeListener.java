/*
 * Copies each newly selected pager position into the static Trip_multiscreen_nogaz.currentScreen,
 * the value TripShutdownReceiver stores as fragment_number4.
 */
package com.eldanix.boat;

import android.support.v4.view.ViewPager;

/**
 * Keeps the trip screen's current page.
 */
class TripPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final Trip_multiscreen_nogaz activity;

	TripPageChangeListener(Trip_multiscreen_nogaz activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		Trip_multiscreen_nogaz.currentScreen = position;
	}
}
