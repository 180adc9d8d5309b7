/*
 * Load-more callback for the grid. A grid tag equal to "false" just clears the loading state;
 * otherwise the next page is fetched with loadStickers(false).
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class StickerGridLoadMoreListener implements SwipeRefreshLayout.OnLoadListener {
	final StickerGridFragment fragment;

	StickerGridLoadMoreListener(StickerGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoad() {
		if(fragment.gridView.getTag() != null && fragment.gridView.getTag().equals("false")){
			fragment.refreshLayout.setLoading(false);
		}else{
			fragment.loadStickers(false);
		}
	}
}
