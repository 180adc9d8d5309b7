/*
 * Scroll listener for the user list: it switches the activity's image loader into scrolling mode
 * only during a fling.
 */
package com.ixnodor.view.fragment;

import android.widget.AbsListView;

/**
 * 滚动条监听
 */
class SearchUserScrollListener implements AbsListView.OnScrollListener {

    final SearchUserFragment2 fragment;

    SearchUserScrollListener(SearchUserFragment2 searchUserFragment2) {
        this.fragment = searchUserFragment2;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.getMainActivity() != null) {
            // SCROLL_STATE_FLING sets scrolling to true; touch scrolling and idle set it to false.
            // Nothing happens without an activity.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                fragment.getMainActivity().getImageLoader().setScrolling(true);
            } else {
                fragment.getMainActivity().getImageLoader().setScrolling(false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
