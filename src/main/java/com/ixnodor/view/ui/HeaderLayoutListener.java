/*
 * Waits for the RecyclerViewHeader's first non-zero height, then unregisters itself and adds a
 * HeaderItemDecoration sized to that height at decoration index 0 of the RecyclerView.
 */
package com.ixnodor.view.ui;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final RecyclerViewHeader header;
	final RecyclerView recyclerView;
	
	HeaderLayoutListener(RecyclerViewHeader header, RecyclerView recyclerView) {
		this.header = header;
		this.recyclerView = recyclerView;
	}

	@Override
	public void onGlobalLayout() {

		int heightOfHeaderViewInPixels = header.getHeight();

		// Zero height means the header is not laid out yet; the listener stays registered and
		// checks again on the next layout pass.
		if (heightOfHeaderViewInPixels > 0) {
			// removeOnGlobalLayoutListener exists from API 16; older versions use the
			// earlier-named removal method.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				header.getViewTreeObserver().removeOnGlobalLayoutListener(
						this);
			} else {
				header.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
			}
			if (header.includeMargins) {
				ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) header
						.getLayoutParams();
				// Example: a height of 120 with top and bottom margins of 8 gives 136.
				heightOfHeaderViewInPixels += marginParams.topMargin;
				heightOfHeaderViewInPixels += marginParams.bottomMargin;
			}

			recyclerView.addItemDecoration(header.new HeaderItemDecoration(
					recyclerView.getLayoutManager(),
					heightOfHeaderViewInPixels), 0);
		}
	}

}
