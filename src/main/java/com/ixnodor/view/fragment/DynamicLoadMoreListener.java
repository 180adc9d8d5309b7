/*
 * Handles the friend feed's load-more gesture by requesting the next page, unless an earlier empty
 * page has marked the list as exhausted.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class DynamicLoadMoreListener implements SwipeRefreshLayout.OnLoadListener {
	DynamicLoadMoreListener(FriendDynamicFragment outer) {
		this.outer = outer;
	}

	final FriendDynamicFragment outer;

	@Override
	public void onLoad() {
		// FriendListCallback sets the "false" tag after an empty page, so here only the loading
		// indicator is stopped.
		if (this.outer.listView.getTag() != null && this.outer.listView.getTag().equals("false")) {
			this.outer.refreshLayout.setLoading(false);
		} else {
			this.outer.loadData(false);
		}

	}
}
