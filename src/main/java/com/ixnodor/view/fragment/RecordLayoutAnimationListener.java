package com.ixnodor.view.fragment;

import android.view.animation.Animation;

/**
 * Ends the record panel's fade-in: the animation is cleared so the panel stays fully shown.
 */
class RecordLayoutAnimationListener implements Animation.AnimationListener {
	final ChatDialogFragment fragment;

	RecordLayoutAnimationListener(ChatDialogFragment fragment) {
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
		fragment.recordLayout.clearAnimation();
	}
}
