/*
 * Load-more callback for UserTagFragment's pull-from-end refresh layout. It either stops the
 * loading indicator when the grid is tagged as exhausted, or requests the next page.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class LoadMoreListener8 implements SwipeRefreshLayout.OnLoadListener {
    final UserTagFragment fragment;

    LoadMoreListener8(UserTagFragment usertagfragment) {
        fragment = usertagfragment;
    }

    @Override
    public void onLoad() {
        // a "false" tag marks that no further pages are available
        if (fragment.listView.getTag() != null && fragment.listView.getTag().equals("false")) {
            fragment.refreshLayout.setLoading(false);
        } else {
            // Passing false keeps the existing items and lets buildRequestUrl use the page number
            // already advanced by the previous request.
            fragment.requestList(false);
        }
    }
}
