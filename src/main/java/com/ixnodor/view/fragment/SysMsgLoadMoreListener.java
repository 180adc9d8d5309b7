/*
 * Load-more hook for the system message list. It either ends the spinner at once or asks the
 * fragment for the next page with refresh set to false.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

class SysMsgLoadMoreListener implements SwipeRefreshLayout.OnLoadListener {
	
	final SysMsgFragment fragment;

	SysMsgLoadMoreListener(SysMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoad() {
		// a "false" tag marks that no further pages are available
		if(fragment.listView.getTag()!=null&&fragment.listView.getTag().equals("false")){
			fragment.refreshLayout.setLoading(false);
		}else{
			fragment.loadMessages(false);
		}
	}
	
}
