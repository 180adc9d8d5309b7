/*
 * Pauses the host activity's image loader while the grid is flung and resumes it for any other
 * scroll state, and passes every scroll event on to the fragment's scroll listener with a trailing
 * 0.
 */
package com.ixnodor.view.fragment;

import android.widget.AbsListView;

class GridScrollListener2 implements AbsListView.OnScrollListener {
	final GridFragment fragment;

	GridScrollListener2(GridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Skipped once the fragment is detached from its activity.
		if(fragment.getMainActivity()!=null){
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				fragment.getMainActivity().getImageLoader().setPauseWork(true);
			} else {
				fragment.getMainActivity().getImageLoader().setPauseWork(false);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (fragment.scrollListener != null) {
			fragment.scrollListener.onScroll2(view, firstVisibleItem, visibleItemCount, totalItemCount, 0);
		}
	}
}
