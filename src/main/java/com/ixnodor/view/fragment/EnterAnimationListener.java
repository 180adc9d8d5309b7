package com.ixnodor.view.fragment;

import android.view.animation.Animation;

/**
 * The label image of LabelDetailFragment breathes: the enter scale hands over to the exit scale
 * when it ends, and back, until the view is gone (onDestroy cancels both).
 */
class EnterAnimationListener implements Animation.AnimationListener {
	final LabelDetailFragment fragment;

	EnterAnimationListener(LabelDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// active turns false in onDestroyView, so a cancel on the way out starts nothing.
		if (fragment.active && fragment.detailImage != null) {
			fragment.detailImage.startAnimation(fragment.exitAnimation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
