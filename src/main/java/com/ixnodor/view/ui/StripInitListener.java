/*
 * One-shot layout hook that syncs PagerSlidingTabStrip's currentPosition with its pager and
 * scrolls the strip to that child.
 */
package com.ixnodor.view.ui;

import android.view.ViewTreeObserver;

class StripInitListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PagerSlidingTabStrip strip;

	StripInitListener(PagerSlidingTabStrip strip) {
		this.strip = strip;
	}

	@Override
	public void onGlobalLayout() {

		// Unregistered first so later layout passes don't scroll the strip again.
		strip.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		strip.currentPosition = strip.pager.getCurrentItem();
		strip.scrollToChild(strip.currentPosition, 0);
	}

}
