/*
 * On pull-down, reloads from page one by calling loadList with refresh set.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class RefreshListener4 implements SwipeRefreshLayout.OnRefreshListener {
final LabelDetailFragment owner;

RefreshListener4(LabelDetailFragment owner) {
   this.owner = owner;
}

@Override
public void onRefresh() {
   owner.loadList(true);
}
}
