/*
 * One-shot pre-draw hook that unregisters the layout's stored preDrawListener and applies its
 * saved yFraction before the first draw; returning true lets that draw proceed.
 */
package com.ixnodor.view.ui;

import android.view.ViewTreeObserver;

class YFractionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final SlidingRelativeLayout layout;

	  YFractionPreDrawListener(SlidingRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onPreDraw() {
		layout.getViewTreeObserver().removeOnPreDrawListener(layout.preDrawListener);
		layout.setYFraction(layout.yFraction);
		return true;
	}

}
