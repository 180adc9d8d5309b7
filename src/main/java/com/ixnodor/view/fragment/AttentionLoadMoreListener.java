/*
 * Load-more callback for the followed-users list of SelectUserDialog, which asks for the next page
 * unless the list is marked full.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

/**
 * 加载更多监听
 */
class AttentionLoadMoreListener implements SwipeRefreshLayout.OnLoadListener {

	final SelectUserDialog dialog;

	AttentionLoadMoreListener(SelectUserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onLoad() {
		// AttentionUsersHandler sets the tag "false" after an empty page; in that case only the
		// loading indicator is stopped and no request is sent.
		if (dialog.attentionListView.getTag() != null
				&& dialog.attentionListView.getTag().equals("false")) {
			dialog.attentionRefreshLayout.setLoading(false);
		} else {
			dialog.loadAttentionUsers();
		}
	}
}
