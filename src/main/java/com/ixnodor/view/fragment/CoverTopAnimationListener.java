package com.ixnodor.view.fragment;

import android.view.animation.Animation;

/**
 * End of the top cover's slide in (CameraFragment.animateCoverIn). Once the covers have met, they
 * are slid apart again by CameraFragment$8, which opens the preview like a shutter.
 */
class CoverTopAnimationListener implements Animation.AnimationListener {
	final CameraFragment fragment;

	CoverTopAnimationListener(CameraFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The top and bottom slides take the same 300 ms, so the opening is started from this one
		// only.
		if (fragment.getActivity() != null) {
			fragment.topCover.post(new CameraFragment$8(fragment));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
