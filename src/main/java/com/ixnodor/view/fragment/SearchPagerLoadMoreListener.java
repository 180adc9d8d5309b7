/*
 * Load-more callback for SearchPagerFragment. It requests the next page unless the list tag is
 * "false", which SearchPageHandler sets after an empty page; in that case it only stops the
 * loading indicator.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

/**
 * 加载更多
 */
class SearchPagerLoadMoreListener implements SwipeRefreshLayout.OnLoadListener {

	final SearchPagerFragment fragment;

	SearchPagerLoadMoreListener(SearchPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoad() {

		if (fragment.listView.getTag() != null
				&& fragment.listView.getTag().equals("false")) {
			
			fragment.refreshLayout.setLoading(false);
		} else {
			fragment.loadData(false);
		}

	}
}
