package com.ixnodor.view.fragment;

import android.view.animation.Animation;

/**
 * Listener of the publish toolbar's slide animation. PublishFragment only prepares that animation
 * and never starts it, so there is nothing to finish here.
 */
class SlideInAnimationListener implements Animation.AnimationListener {
	final PublishFragment fragment;

	SlideInAnimationListener(PublishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
