/*
 * Load-more handler: a grid tag of "false", set when a page came back empty, stops the loading
 * indicator instead of requesting another page.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class LoadMoreListener14 implements SwipeRefreshLayout.OnLoadListener {
	private final UserTagListFragment host;

	LoadMoreListener14(UserTagListFragment fragment) {
		host = fragment;
	}

	@Override
	public void onLoad() {
		if (host.gridView.getTag()!= null && host.gridView.getTag().equals("false")) {
			host.refreshLayout.setLoading(false);
		} else {
			host.loadData(false);
		}
	}
}
