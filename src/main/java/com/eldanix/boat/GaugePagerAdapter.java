/*
 * Supplies a ViewPager with a new GaugePageFragment for each position; the fragment chooses its
 * content from its host activity.
 */
package com.eldanix.boat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages of the dial screen (eight by default) or of the digital screen.
 */
class GaugePagerAdapter extends FragmentStatePagerAdapter {

	private final int pageCount;

	public GaugePagerAdapter(FragmentManager fm) {
		// The one-argument form fixes the count at eight; Graf_multiscreen passes its own PAGES.
		this(fm, 8);
	}

	public GaugePagerAdapter(FragmentManager fm, int pageCount) {
		super(fm);
		this.pageCount = pageCount;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Fragment getItem(int position) {
		return GaugePageFragment.createPage(position);
	}
}
