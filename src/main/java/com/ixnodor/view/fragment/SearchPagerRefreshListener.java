/*
 * Pull-to-refresh callback that reloads SearchPagerFragment from page 1; loadData resets the page
 * and the full-list tag.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

/**
 * 刷新监听
 */
class SearchPagerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final SearchPagerFragment fragment;

	SearchPagerRefreshListener(SearchPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {

		fragment.loadData(true);

	}
}
