/*
 * On load-more, stops the loading indicator if UserSearchHandler has marked the user list "false";
 * otherwise it asks loadUsers for the next page using the trimmed search input.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class UserLoadMoreListener implements SwipeRefreshLayout.OnLoadListener {
    final SearchFragment fragment;

    UserLoadMoreListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        if (fragment.userList.getTag() != null && fragment.userList.getTag().equals("false")) {
            fragment.userRefresh.setLoading(false);
        } else {
            String name = fragment.searchInput.getText().toString().trim();
            fragment.loadUsers(false, name);
        }
    }
}
