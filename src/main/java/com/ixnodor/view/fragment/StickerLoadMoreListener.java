/*
 * Load-more callback for StickerPageFragment. If the grid's tag equals "false" the loading state
 * is cleared; otherwise the next page is requested through loadStickers(false).
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class StickerLoadMoreListener implements SwipeRefreshLayout.OnLoadListener {
	final StickerPageFragment fragment;

	StickerLoadMoreListener(StickerPageFragment fragment) {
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
