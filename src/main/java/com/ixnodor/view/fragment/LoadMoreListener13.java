/*
 * On a pull from the end, it stops the loading indicator when the grid tag is "false" and
 * otherwise asks the fragment for the next page.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class LoadMoreListener13 implements SwipeRefreshLayout.OnLoadListener {
	final GridFragment fragment;

	LoadMoreListener13(GridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoad() {
		// UploadResponseHandler2 sets "false" after an empty page, so paging stays stopped until a
		// refresh sets "true" again.
		if (fragment.gridView.getTag() != null && fragment.gridView.getTag().equals("false")) {
			fragment.refreshLayout.setLoading(false);
		} else {
			fragment.loadData(false);
		}
	}
}
