/*
 * List scroll callbacks that also carry a vertical scroll offset, scrollY.
 */
package com.ixnodor.view.ui;

import android.widget.AbsListView;

public interface ScrollCallback {

	void onScroll2(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int scrollY);

	void onScrollStateChanged2(int scrollState);
}
