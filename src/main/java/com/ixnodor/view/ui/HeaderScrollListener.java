/*
 * Moves the RecyclerViewHeader with the list by summing vertical scroll deltas and translating the
 * header up by the total.
 */
package com.ixnodor.view.ui;

import android.support.v7.widget.RecyclerView;

class HeaderScrollListener extends RecyclerView.OnScrollListener {

	final RecyclerViewHeader header;

	HeaderScrollListener(RecyclerViewHeader header) {
		this.header = header;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);

		header.scrolledDistance += dy;

		// Example: scrolls of 30 then 20 give scrolledDistance 50 and translationY -50.
		header.setTranslationY(-header.scrolledDistance);
	}
}
