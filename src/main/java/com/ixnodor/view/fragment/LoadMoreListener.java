/*
 * Handles the load-more gesture by fetching the next brand page unless the end was reached.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

/**
 * 加载更多
 */
 class LoadMoreListener implements SwipeRefreshLayout.OnLoadListener {

    final BrandLabFragment fragment;

    LoadMoreListener(BrandLabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        // The tag "false" is set when a page came back empty; then the indicator is simply
        // stopped.
        if (fragment.listView.getTag() != null && fragment.listView.getTag().equals("false")) {
            fragment.refreshLayout.setLoading(false);
        } else {
            fragment.loadBrands(false);
        }
    }
}
