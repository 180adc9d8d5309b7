/*
 * Pull-to-refresh callback that reloads SearchUserFragment2 from page 1.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

/*
* 刷新的回调
* */
class SearchUserRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SearchUserFragment2 fragment;

    SearchUserRefreshListener(SearchUserFragment2 searchUserFragment2) {
        this.fragment = searchUserFragment2;
    }

    @Override
    public void onRefresh() {
        // Passing true clears users and resets page before the request.
        fragment.loadData(true);
    }

}
