/*
 * Both a pager listener and a wrapper: it receives page events itself and passes them on to the
 * listener given through setOnPageChangeListener.
 */
package com.eldanix.boat;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is current.
 */
interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * Binds the indicator to the pager it follows.
	 */
	void setViewPager(ViewPager view);

	/** Moves the bound pager to the item and marks it. */
	void setCurrentItem(int item);

	/** Receives the pager's page events after the indicator. */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
