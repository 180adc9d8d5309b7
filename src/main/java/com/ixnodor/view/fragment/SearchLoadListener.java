package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

/**
 * Load-more handler for the user search list. It fetches the next page of the current query only
 * while the list isn't marked as exhausted.
 */
class SearchLoadListener implements SwipeRefreshLayout.OnLoadListener {
	final SelectUserDialog owner;

	SearchLoadListener(SelectUserDialog selectUserDialog) {
		owner = selectUserDialog;
	}

	@Override
	public void onLoad() {
		// A "false" tag on the list marks that no further pages exist
		boolean moreFeeds = !(owner.searchListView.getTag() != null && owner.searchListView.getTag().equals("false"));
		if (moreFeeds) {
			owner.loadSearchUsers(owner.searchInput.getText().toString());
		} else {
			// No request will run, so the loading indicator has to be cleared here or it stays
			// visible.
			owner.searchRefreshLayout.setLoading(false);
		}
	}

}
