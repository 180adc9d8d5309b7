/*
 * Click listener for TPinnedHeaderListView whose onClick body is empty, so a click triggers no
 * action.
 */
package com.ixnodor.view.ui;

import android.view.View;

class TPinnedHeaderClickListener implements View.OnClickListener {

	final TPinnedHeaderListView listView;
	
	 TPinnedHeaderClickListener(TPinnedHeaderListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
	}

}
