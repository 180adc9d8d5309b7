/*
 * Pull-to-refresh callback that reloads SearchPicFragment from page 1.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

/**
 * 发现页面照片Fragment的刷新回调
 */
class SearchPicRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final SearchPicFragment fragment;

    SearchPicRefreshListener(SearchPicFragment searchPicFragment) {
        this.fragment = searchPicFragment;
    }

    @Override
    public void onRefresh() {
        // Passing true resets page and replaces items instead of appending.
        fragment.loadData(true);
    }
}
