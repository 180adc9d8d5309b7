/*
 * Pull-to-refresh reloads the messages from page 1 via loadData(true), which also clears the
 * unread state.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class MessageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	 MessageRefreshListener(MessageFragment2 outer) {
		this.outer = outer;
	}

	final MessageFragment2 outer;

	@Override
	public void onRefresh() {
		this.outer.loadData(true);

	}
}
