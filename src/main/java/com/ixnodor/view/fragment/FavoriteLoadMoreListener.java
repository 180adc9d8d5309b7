/*
 * Handles load-more for FollowHelper's list. When the list view's tag is "false", an earlier page
 * came back empty, so it only stops the loading indicator. Otherwise it requests the next page.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class FavoriteLoadMoreListener implements SwipeRefreshLayout.OnLoadListener {
    final FollowHelper owner;

    FavoriteLoadMoreListener(FollowHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onLoad() {

        if (owner.listView.getTag() != null
                && owner.listView.getTag().equals("false")) {
            owner.swipeRefreshLayout.setLoading(false);
        } else {
            owner.loadPage();
        }
    }
}
