/*
 * Keeps the profile's display mode in step with its pager. Selecting page 0 switches to list mode,
 * page 1 switches to grid mode, and any other page changes nothing. Scroll callbacks are ignored.
 */
package com.ixnodor.view.fragment;

import android.support.v4.view.ViewPager;

class ProfilePageChangeListener implements ViewPager.OnPageChangeListener {
	final UserCenterFragment owner;
	ProfilePageChangeListener(UserCenterFragment c) {
		owner = c;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			owner.showListMode();
			break;
		case 1:
			owner.showGridMode();
			break;
		default:
			break;
		}
	}
}
