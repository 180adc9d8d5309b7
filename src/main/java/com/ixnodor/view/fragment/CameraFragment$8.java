/*
 * Slides the two camera cover views off screen in opposite directions over 300 ms, accelerating,
 * with each animation reporting to its own listener that holds this runnable.
 */
package com.ixnodor.view.fragment;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class CameraFragment$8 implements Runnable {
	final CameraFragment fragment;
	
	CameraFragment$8(CameraFragment cameraFragment) {
		fragment = cameraFragment;
	}

	public void run() {
		// The top cover moves up by half the screen height and the bottom cover down by two
		// thirds; for a 1920 px screen that is -960 px and +1280 px.
		Animation topCoverAnimation = new TranslateAnimation(0f, 0f, 0f, -fragment.screenHeight / 2);
		topCoverAnimation.setDuration(300);
		topCoverAnimation.setInterpolator(new AccelerateInterpolator());
		topCoverAnimation.setAnimationListener(new TopCoverAnimListener(this));

		Animation bottomCoverAnimation = new TranslateAnimation(0f, 0f, 0f, fragment.screenHeight / 3 * 2);
		bottomCoverAnimation.setInterpolator(new AccelerateInterpolator());
		bottomCoverAnimation.setAnimationListener(new BottomCoverAnimListener(this));
		bottomCoverAnimation.setDuration(300);

		fragment.topCover.startAnimation(topCoverAnimation);
		fragment.bottomCover.startAnimation(bottomCoverAnimation);
	}
}
