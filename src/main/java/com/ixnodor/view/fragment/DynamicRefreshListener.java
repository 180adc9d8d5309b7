/*
 * Pull-to-refresh on the friend feed calls loadData(true), which restarts from page 1 and replaces
 * the list on success.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class DynamicRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	DynamicRefreshListener(FriendDynamicFragment outer) {
		this.outer = outer;
	}

	final FriendDynamicFragment outer;

	@Override
	public void onRefresh() {
		this.outer.loadData(true);

	}
}
