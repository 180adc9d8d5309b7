/*
 * Pauses the activity's image fetcher while the user-list is flinging and resumes it on any other
 * scroll state, so images are not decoded during fast scrolls.
 */
package com.ixnodor.view.fragment;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {

	final RecommendUserFragment fragment;

	ScrollLoadListener(RecommendUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The fragment may already be detached when a scroll event arrives; then there is no
		// fetcher to use.
		if (fragment.getLoginActivity() == null) {
			return;
		}
		// Only a fling pauses work; touch-scrolling and idle both resume it.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			fragment.getLoginActivity().getImageFetcher().setPauseWork(true);
		} else {
			fragment.getLoginActivity().getImageFetcher().setPauseWork(false);
		}
	}
}
