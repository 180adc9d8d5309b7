/*
 * Animation hook for ParallaxScrollView that raises its animating flag while an animation runs,
 * then puts the view back at normalRect and empties that rect.
 */
package com.ixnodor.view.ui;

import android.view.View;
import android.view.animation.Animation;

class Parallax1AnimationListener implements Animation.AnimationListener {

	final ParallaxScrollView parallax;
	final View view;

	Parallax1AnimationListener(ParallaxScrollView parallax, View view) {
		this.parallax = parallax;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		parallax.animating = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing the animation first stops its transform from being drawn over the restored
		// layout position.
		view.clearAnimation();
		view.layout(parallax.normalRect.left, parallax.normalRect.top,
				parallax.normalRect.right, parallax.normalRect.bottom);
		parallax.normalRect.setEmpty();
		// Cleared last, once the view is back in place.
		parallax.animating = false;
	}

}
