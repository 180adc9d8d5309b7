package com.ixnodor.view.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the bottom cover's slide in (CameraFragment.animateCoverIn). Keeps the cover shown where
 * it stopped; CoverTopAnimationListener starts the opening for both covers.
 */
class CoverBottomAnimationListener implements Animation.AnimationListener {
	final CameraFragment fragment;

	CoverBottomAnimationListener(CameraFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.bottomCover.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
