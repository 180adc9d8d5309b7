/*
 * Tracks RippleView's animation: marks it running on start, and on end resets its radius to 0 and
 * alpha to 1 so the next ripple starts from scratch.
 */
package com.ixnodor.view.ui;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

class RippleAnimatorListener implements Animator.AnimatorListener {

	final RippleView ripple;
	
	  RippleAnimatorListener(RippleView ripple) {
		this.ripple = ripple;
	}

	/**
	 * Cancel and repeat leave the ripple state unchanged.
	 */
	@Override
	public void onAnimationCancel(Animator animator) {
		
	}

	@Override
	public void onAnimationStart(Animator animator) {
		ripple.animationRunning = true;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		ripple.setRadius(0f);
		ViewHelper.setAlpha(ripple, 1f);
		ripple.animationRunning = false;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		
	}

}
