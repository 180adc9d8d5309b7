/*
 * Base for list fragments that act as a ScrollCallback and also keep another one, set through
 * setScrollListener, in scrollListener4 for subclasses to use.
 */
package com.ixnodor.view.fragment;

import android.widget.AbsListView;

import com.ixnodor.view.ui.ScrollCallback;

public abstract class BaseListFragment extends BaseFragment2 implements
		ScrollCallback {

	protected ScrollCallback scrollListener4;

	@Override
	public void setScrollListener(ScrollCallback scrollListener) {
		this.scrollListener4 = scrollListener;
	}

	/**
	 * Ignores scroll events by default.
	 */
	@Override
	public void onScroll2(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int scrollState) {

	}
}
