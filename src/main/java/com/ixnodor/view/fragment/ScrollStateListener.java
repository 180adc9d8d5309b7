/*
 * Pauses the shared image fetcher while the search list flings and resumes it on every other
 * scroll state, so avatars load only once scrolling slows or stops.
 */
package com.ixnodor.view.fragment;

import android.widget.AbsListView;

class ScrollStateListener implements
		AbsListView.OnScrollListener {
	   final SearchUserFragment owner;
	   ScrollStateListener(SearchUserFragment f) {
		   owner=f;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Does nothing once the fragment is detached.
		if(owner.getMainActivity()==null)return;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
	    	    	owner.getMainActivity().getImageFetcher().setPauseWork(true);
	    	    
	    	} else {
	    		owner.getMainActivity().getImageFetcher().setPauseWork(false);
	    	    
	    	}
		
	}
}
