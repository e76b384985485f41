/*
 * The pager takes its size from Trip_multiscreen_nogaz.screenNames, so the names array and the
 * pages stay in step. Position n gets GaugePageFragment.createPage(n) as its page and
 * screenNames[n] as its title.
 */
package com.eldanix.boat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The four pages of the trip computer, one per entry of Trip_multiscreen_nogaz.screenNames.
 */
class TripPagerAdapter extends FragmentStatePagerAdapter {

	public TripPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return Trip_multiscreen_nogaz.screenNames.length;
	}

	@Override
	public Fragment getItem(int position) {
		return GaugePageFragment.createPage(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return Trip_multiscreen_nogaz.screenNames[position];
	}
}
