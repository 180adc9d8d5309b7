/*
 * Ease-out cubic curve f(t) = (t - 1)^3 + 1, fast at the start and slow at the end.
 */
package com.ixnodor.view.ui;

import android.view.animation.Interpolator;

class EaseOutCubicInterpolator implements Interpolator {

	final OutlineContainer container;

	EaseOutCubicInterpolator(OutlineContainer container) {
		this.container = container;
	}

	@Override
	public float getInterpolation(float t) {
		// Example: t = 0.5 gives -0.125 + 1 = 0.875; t = 0 gives 0 and t = 1 gives 1.
		t -= 1.0f;
		return t * t * t + 1.0f;
	}
}
