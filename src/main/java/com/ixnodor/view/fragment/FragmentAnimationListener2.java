/*
 * At animation start, this listener asks AtlasBrowseFragment's static listener to show the banner;
 * at the end it asks it to hide the banner and clears firstAnimate on the adapter's fragment.
 */
package com.ixnodor.view.fragment;

import android.view.animation.Animation;

class FragmentAnimationListener2 implements Animation.AnimationListener {
	final AtlasBrowseFragment.PhotoPagerAdapter adapter;

	FragmentAnimationListener2(AtlasBrowseFragment.PhotoPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		AtlasBrowseFragment.listener.onBannerShow(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		AtlasBrowseFragment.listener.onBannerHide(false);
		// Clearing the flag marks the first animation as finished for the fragment that owns this
		// adapter.
		adapter.fragment.firstAnimate = false;
	}
}
