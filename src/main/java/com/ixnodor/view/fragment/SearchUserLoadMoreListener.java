/*
 * Load-more callback for SearchUserFragment2: it requests the next page unless an empty response
 * has tagged the list as exhausted.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

/*
* 加载更多的回调
* */
class SearchUserLoadMoreListener implements SwipeRefreshLayout.OnLoadListener {
    final SearchUserFragment2 fragment;

    SearchUserLoadMoreListener(SearchUserFragment2 searchUserFragment2) {
        this.fragment = searchUserFragment2;
    }

    @Override
    public void onLoad() {
        // The "false" tag only stops the indicator. A null or "true" tag calls loadData(false),
        // which appends without resetting page.
        if (fragment.listView.getTag() != null && fragment.listView.getTag().equals("false"))
            fragment.refreshLayout.setLoading(false);
        else
            fragment.loadData(false);
    }
}
