/*
 * Forwards the custom list's scroll value unchanged to the main activity's setMsgMainLayoutAlpha;
 * touch-scroll events do nothing.
 */
package com.ixnodor.view.fragment;

import android.view.MotionEvent;

import com.ixnodor.view.ui.ScroolListView;

class MessageScrollListener implements ScroolListView.OnScroolListener {

	MessageScrollListener(MessageFragment2 outer) {
		this.outer = outer;
	}

	final MessageFragment2 outer;

	@Override
	public void onScroll(float o) {
		this.outer.getMainActivity().setMsgMainLayoutAlpha(o);

	}

	@Override
	public void onTouchScroll(MotionEvent ev, float scrollY) {

	}
}
