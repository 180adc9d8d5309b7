package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class LoadMoreListener2 implements SwipeRefreshLayout.OnLoadListener {
	final LikedUsersFragment fragment;
	LoadMoreListener2(LikedUsersFragment f) {
		fragment = f;
	}

	@Override
	public void onLoadMore() {
		if(fragment.listView.getTag() != null && fragment.listView.getTag().equals("false")) {
			// No request is sent here, so onFinish never runs and the loading indicator has to be
			// cleared by hand.
			fragment.refreshLayout.setLoading(false);
			return;
		}
		fragment.loadPage();
		
	}
}
