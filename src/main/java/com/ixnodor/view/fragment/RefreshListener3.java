/*
 * Pull-to-refresh on the home list reloads the list in refresh mode, which replaces its contents,
 * and also reloads the header user info.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class RefreshListener3 implements SwipeRefreshLayout.OnRefreshListener {
    final HomePagerFragment fragment;

    RefreshListener3(HomePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // 重新加载图片列表
        fragment.loadPage(true);
        fragment.loadUserInfo();
    }
}
