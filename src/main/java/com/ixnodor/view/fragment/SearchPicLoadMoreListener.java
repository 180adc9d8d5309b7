/*
 * Load-more callback for SearchPicFragment: it asks for the next page unless an earlier empty
 * response has marked the grid as exhausted.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

/*
* 发现页面照片Fragment的加载更多回调
* */
class SearchPicLoadMoreListener implements SwipeRefreshLayout.OnLoadListener {

    final SearchPicFragment fragment;

    SearchPicLoadMoreListener(SearchPicFragment searchPicFragment) {
        this.fragment = searchPicFragment;
    }

    @Override
    public void onLoad() {
        // The "false" tag means the last page came back empty; the loading indicator is stopped
        // without a request. A null or "true" tag loads the next page.
        if (fragment.gridView.getTag() != null && fragment.gridView.getTag().equals("false"))
            fragment.refreshLayout.setLoading(false);
        else fragment.loadData(false);
    }
}
