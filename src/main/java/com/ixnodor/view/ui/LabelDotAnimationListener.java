/*
 * Listens to a pulse AnimationSet on a LabelDot's backgroundView and, each time it ends, starts
 * that same set again, so the pulse loops for as long as the view runs it.
 */
package com.ixnodor.view.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;

/**
 * Restarts the dot's pulse when it ends, so the dot keeps pulsing.
 */
class LabelDotAnimationListener implements Animation.AnimationListener {

	final LabelDot dot;
	final AnimationSet set;

	LabelDotAnimationListener(LabelDot dot, AnimationSet set) {
		this.dot = dot;
		this.set = set;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Posting runs the restart on a later turn of the message loop, after this end callback
		// has returned.
		dot.backgroundView.post(new Runnable() {
			@Override
			public void run() {
				dot.backgroundView.startAnimation(set);
			}
		});
	}
}
