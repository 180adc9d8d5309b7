/*
 * Load-more hook for the sticker grid. It either ends the loading spinner at once or asks the
 * fragment to fetch the next page with refresh set to false.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class LoadMoreListener12 implements SwipeRefreshLayout.OnLoadListener {
	
	final StickerPickerFragment fragment;

	LoadMoreListener12(StickerPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoad() {
		// a "false" tag marks that no further pages are available
		if(fragment.gridView.getTag()!=null&&fragment.gridView.getTag().equals("false")){
			fragment.refreshLayout.setLoading(false);
		}else{
			fragment.loadData(false);
		}
	}
	
}
