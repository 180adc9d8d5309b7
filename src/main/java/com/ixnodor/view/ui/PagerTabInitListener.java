/*
 * One-shot layout hook that syncs PagerSlidingTab's currentPosition with its pager and scrolls the
 * tab row to that child.
 */
package com.ixnodor.view.ui;

import android.view.ViewTreeObserver;

class PagerTabInitListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PagerSlidingTab tab;

	PagerTabInitListener(PagerSlidingTab tab) {
		this.tab = tab;
	}

	@Override
	public void onGlobalLayout() {

		// Unregistered first so later layout passes don't scroll the tabs again.
		tab.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		tab.currentPosition = tab.pager.getCurrentItem();
		tab.scrollToChild(tab.currentPosition, 0);
	}

}
