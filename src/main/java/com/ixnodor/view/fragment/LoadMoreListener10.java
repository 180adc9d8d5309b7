/*
 * Handles load-more requests for the recommend-user list. It reads the list view's tag, which
 * LoadUsersResponseHandler sets to "false" after an empty page.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class LoadMoreListener10 implements SwipeRefreshLayout.OnLoadListener {

	final RecommendUserFragment fragment;

	LoadMoreListener10(RecommendUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoad() {
		// When no more data is left, the spinner is just stopped; otherwise loadPage(false)
		// appends to the current list.
		if (fragment.listView.getTag() != null
				&& fragment.listView.getTag().equals("false")) {
			this.fragment.refreshLayout.setLoading(false);
		} else {
			this.fragment.loadPage(false);
		}
	}
}
