/*
 * Load-more callback of the liked-users list; each pull asks the fragment for its next page.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class LikedUsersLoadMoreListener implements SwipeRefreshLayout.OnLoadListener {
	final LikedUsersFragment fragment;
	LikedUsersLoadMoreListener(LikedUsersFragment f) {
		fragment = f;
	}

	@Override
	public void onLoad() {
		// A list view tag of "false" skips the load and ends the loading state at once.
		if(fragment.listView.getTag() != null && fragment.listView.getTag().equals("false")) {
			fragment.refreshLayout.setLoading(false);
			return;
		}
		fragment.loadPage();
		
	}
}
