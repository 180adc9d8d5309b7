/*
 * Handles load-more on ActivityListFragment's list. When the list's tag is the string "false",
 * loading stops at once; otherwise the next batch is requested through loadData.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class LoadMoreListener9 implements SwipeRefreshLayout.OnLoadListener {
    final ActivityListFragment owner;
    LoadMoreListener9(ActivityListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoad() {
        if (owner.listView.getTag() != null
                && owner.listView.getTag().equals("false")) {
            owner.refreshLayout.setLoading(false);
        } else {
            owner.loadData();
        }
    }
}
