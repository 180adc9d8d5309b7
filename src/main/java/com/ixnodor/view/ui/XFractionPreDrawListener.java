/*
 * One-shot pre-draw hook that unregisters the layout's stored preDrawListener and applies its
 * saved xFraction before the first draw; returning true lets that draw proceed.
 */
package com.ixnodor.view.ui;

import android.view.ViewTreeObserver;

class XFractionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final SlidingRelativeLayout layout;

	 XFractionPreDrawListener(SlidingRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onPreDraw() {
		layout.getViewTreeObserver().removeOnPreDrawListener(
				layout.preDrawListener);
		layout.setXFraction(layout.xFraction);
		return true;
	}

}
