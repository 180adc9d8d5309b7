/*
 * Handles pull-to-refresh by reloading page 1, which replaces the brand list on success.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

/**
 * 下拉刷新
 */
 class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final BrandLabFragment fragment;

    RefreshListener(BrandLabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadBrands(true);
    }
}
