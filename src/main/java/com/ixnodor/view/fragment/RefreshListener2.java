/*
 * Pull-down refresh for SearchUserFragment: reloads from page 1 and replaces the list contents on
 * success.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener{
	   final SearchUserFragment owner;

	 RefreshListener2(SearchUserFragment f) {
		   owner=f;
	}

	 @Override
		public void onRefresh() {
			//下拉重新加载
			owner.loadUsers(true);
		}
}
