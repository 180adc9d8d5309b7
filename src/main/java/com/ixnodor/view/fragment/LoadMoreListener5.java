/*
 * Starts a load-more on the home list unless FriendListHandler tagged the list "false" after a
 * deletion left no data; in that case both spinners are stopped and nothing loads.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class LoadMoreListener5 implements SwipeRefreshLayout.OnLoadListener {
        final HomePagerFragment fragment;

        LoadMoreListener5(HomePagerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoad() {
            // 是否为删除图片的情况
            if(fragment.listView.getTag() != null && fragment.listView.getTag().equals("false")) {
                fragment.refreshLayout.setLoading(false);
                fragment.refreshLayout.setRefreshing(false);
                return;
            }
            fragment.loadPage(false);
        }
    }
