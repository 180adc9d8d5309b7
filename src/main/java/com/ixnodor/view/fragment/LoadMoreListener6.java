/*
 * On pull-up, loads the next page. If the grid's tag is "false", which LabelListHandler sets after
 * an empty page, it only stops the loading spinner.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class LoadMoreListener6 implements SwipeRefreshLayout.OnLoadListener {
final LabelDetailFragment owner;

LoadMoreListener6(LabelDetailFragment owner) {
   this.owner = owner;
}

@Override
public void onLoad() {
   if(owner.gridView.getTag() != null && owner.gridView.getTag().equals("false")) {
      owner.refreshLayout.setLoading(false);
   } else {
      owner.loadList(false);
   }

}
}
