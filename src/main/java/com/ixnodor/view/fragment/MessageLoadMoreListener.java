/*
 * Requests the next message page on load-more, or only stops the loading indicator once
 * MessageListCallback has tagged the list "false" after an empty page.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class MessageLoadMoreListener implements SwipeRefreshLayout.OnLoadListener {

	 MessageLoadMoreListener(MessageFragment2 outer) {
		this.outer = outer;
	}

	final MessageFragment2 outer;

	@Override
	public void onLoad() {
		if (this.outer.listView.getTag() != null && this.outer.listView.getTag().equals("false")) {
			this.outer.refreshLayout.setLoading(false);
		} else {
			this.outer.loadData(false);
		}
	}
}
