/*
 * Pauses the activity's image loader while the message list is flinging and resumes it for every
 * other scroll state, so images load after the fling.
 */
package com.ixnodor.view.fragment;

import android.widget.AbsListView;

class MessageAbsScrollListener implements AbsListView.OnScrollListener {

	MessageAbsScrollListener(MessageFragment2 outer) {
		this.outer = outer;
	}

	final MessageFragment2 outer;

	@Override
	public void onScrollStateChanged(AbsListView aview, int scrollState) {
		// Skipped when the fragment is detached, since getMainActivity then returns null.
		if (outer.getMainActivity() != null) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				outer.getMainActivity().getImageLoader().setPauseWork(true);
			} else {
				outer.getMainActivity().getImageLoader().setPauseWork(false);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
