/*
 * Click listener for PinnedHeaderListView whose onClick body is empty, so a click triggers no
 * action.
 */
package com.ixnodor.view.ui;

import android.view.View;

class PinnedHeaderClickListener implements View.OnClickListener {

	final PinnedHeaderListView listView;
	
	PinnedHeaderClickListener(PinnedHeaderListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
	}

}
