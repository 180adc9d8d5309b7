/*
 * On load-more, stops the indicator if TagSearchHandler has marked the tag list "false"; otherwise
 * it requests the next tag page for the trimmed search input.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class TagLoadMoreListener implements SwipeRefreshLayout.OnLoadListener {
    final SearchFragment fragment;

    TagLoadMoreListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        if (fragment.tagList.getTag() != null && fragment.tagList.getTag().equals("false")) {
            fragment.tagRefresh.setLoading(false);
        } else {
            String key = fragment.searchInput.getText().toString().trim();
            fragment.loadTags(false, key);
        }
    }
}
