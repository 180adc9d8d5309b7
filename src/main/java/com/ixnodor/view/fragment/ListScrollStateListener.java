/*
 * Tracks the list's scroll state for HomePagerFragment. Going idle sets firstPageFlag and
 * schedules a tag update gated on listReadyFlag, and any other state clears firstPageFlag. Image
 * loading is paused only while flinging.
 */
package com.ixnodor.view.fragment;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ListScrollStateListener implements AbsListView. OnScrollListener{
    final HomePagerFragment fragment;

    ListScrollStateListener(HomePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        switch (scrollState){
            case OnScrollListener.SCROLL_STATE_IDLE:
                // 页面停止滚动
                fragment.firstPageFlag = true;
                // scheduleTagUpdate receives listReadyFlag, which ListTouchStateListener sets true
                // on ACTION_UP and false on every other touch action.
                fragment.scheduleTagUpdate(fragment.listReadyFlag);
                break;
            default:
                // 滚动操作
                fragment.firstPageFlag = false;
                break;
        }
        // 快速滑动时暂停加载图片
        if(fragment.getHomeActivity() != null) {
            if(scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                fragment.getHomeActivity().getImageLoader().setPauseWork(true);
            } else {
                fragment.getHomeActivity().getImageLoader().setPauseWork(false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


}
