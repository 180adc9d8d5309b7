/*
 * Contract for a configurable animation: setters for duration, interpolator and listener return
 * AnimatorSettings, start runs it, and getAnimatorSet returns an AnimatorSet.
 */
package com.ixnodor.view.ui;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;

public interface AnimatorController {
	public AnimatorSet getAnimatorSet();
	public void start();
	public AnimatorSettings setDuration(long duration);
	public AnimatorSettings setInterpolator(TimeInterpolator interpolator);
	public AnimatorSettings setListener(AnimationListener listener);
	public long getDuration();
	
}
