/*
 * On pull-to-refresh, reloads the WebView at once and schedules a task on the refresh view that
 * runs 2000 ms later.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.pulltorefresh.PullToRefreshBase;
import android.webkit.WebView;

class WebRefreshListener implements PullToRefreshBase.OnRefreshListener<WebView> {

	WebRefreshListener(WebFragment outer) {
		this.outer = outer;
	}

	final WebFragment outer;

	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		refreshView.postDelayed(new MsgMyActiveWebFragment$1$1(this), 2000L);
		this.outer.reloadWeb();
	}

}
