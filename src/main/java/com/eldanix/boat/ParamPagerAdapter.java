/*
 * Supplies five pages to a ViewPager, each one built by ParamFragment.createPage from its
 * position. FragmentStatePagerAdapter may destroy pages that are off screen and call getItem again
 * to rebuild them.
 */
package com.eldanix.boat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class ParamPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * The count is fixed, so createPage receives positions 0 to 4.
	 */
	private int pageCount = 5;

	public ParamPagerAdapter(FragmentManager fm) {

		super(fm);

	}
	@Override
	public int getCount() {
		return pageCount;
	}
	@Override
	public Fragment getItem(int position) {

		return ParamFragment.createPage(position);

	}

}
