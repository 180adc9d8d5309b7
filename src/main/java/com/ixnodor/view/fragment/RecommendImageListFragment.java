/*
 * Recommended-images tab of the home pager. isUserHome returns true, so its refreshes are cached
 * by FriendListHandler; selecting the tab sets the visible flag, and each page load logs a
 * pull-down or pull-up event first.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.util.EventLogger;

/**
 * 首页中的图片推荐页面
 */
public class RecommendImageListFragment extends HomePagerFragment {
    public RecommendImageListFragment() {
        super();
    }

    @Override
    protected boolean isUserHome() {
        return true;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        setVisibleFlag(true);
    }

    @Override
    protected void loadPage(boolean refresh) {
        EventLogger.onEvent(getActivity(), "图片列表_推荐_" + (refresh ? "下拉刷新" : "上拉刷新"));
        super.loadPage(refresh);
    }

}
