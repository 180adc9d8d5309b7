package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class RefreshListener2 implements SwipeRefreshLayout.d{
	   final SearchUserFragment owner;

	 RefreshListener2(SearchUserFragment f) {
		   owner=f;
	}

	 @Override
		public void a() {
			//下拉重新加载
			owner.loadUsers(true);
		}
}
