/*
 * Pauses the activity's image fetcher while the SearchPagerFragment list is flung, and resumes it
 * in any other scroll state, so fetching waits during fast scrolls.
 */
package com.ixnodor.view.fragment;

import android.widget.AbsListView;

/**
 * 滚动监听
 */
class SearchPagerScrollListener implements AbsListView.OnScrollListener {

	final SearchPagerFragment fragment;

	SearchPagerScrollListener(SearchPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A scroll event can arrive when the fragment has no activity; in that case there is no
		// fetcher to reach.
		if (this.fragment.getMainActivity() == null) {
			return;
		}

		if (scrollState == SCROLL_STATE_FLING) {
			this.fragment.getMainActivity().getImageFetcher().setPauseWork(true);
		} else {
			this.fragment.getMainActivity().getImageFetcher().setPauseWork(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

	}
}
