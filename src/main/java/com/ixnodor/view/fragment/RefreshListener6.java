/*
 * Reloads the first page of recommended users when the user pulls to refresh, replacing the list
 * once data arrives.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class RefreshListener6 implements SwipeRefreshLayout.OnRefreshListener {

	final RecommendUserFragment fragment;

	RefreshListener6(RecommendUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		this.fragment.loadPage(true);
	}
}
