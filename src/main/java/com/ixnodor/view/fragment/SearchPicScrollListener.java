/*
 * Scroll listener for the photo grid: it switches the activity's image loader into scrolling mode
 * during a fling and back out for any other scroll state.
 */
package com.ixnodor.view.fragment;

import android.widget.AbsListView;

/*
* 发现页面照片Fragment的滚动监听
* */
class SearchPicScrollListener implements AbsListView.OnScrollListener {

    final SearchPicFragment fragment;

    SearchPicScrollListener(SearchPicFragment searchPicFragment) {
        this.fragment = searchPicFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.getMainActivity() != null) {
            // Only SCROLL_STATE_FLING sets scrolling to true; touch scrolling and idle both set it
            // to false. Nothing happens once the fragment has no activity.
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
