/*
 * On pull-up, stops the loading indicator if the list is tagged "false" after an empty page; a
 * null or other tag requests the next page without reset.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class LoadMoreListener3 implements SwipeRefreshLayout.OnLoadListener{
	   final SearchUserFragment owner;

	 LoadMoreListener3(SearchUserFragment f) {
		   owner=f;
	}

	 @Override
		public void onLoad() {
			//上拉刷新时加载
			if(owner.listView.getTag()!=null&&owner.listView.getTag().equals("false"))
				owner.refreshLayout.setLoading(false);
			else owner.loadUsers(false);
		}
}
