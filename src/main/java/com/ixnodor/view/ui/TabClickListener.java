/*
 * Switches PagerSlidingTab's pager to the page at this tab's index on click.
 */
package com.ixnodor.view.ui;

import android.view.View;

class TabClickListener implements View.OnClickListener{
	
	final PagerSlidingTab tab;
	final int index;
	
	TabClickListener(PagerSlidingTab tab, int index) {
		this.tab = tab;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		tab.pager.setCurrentItem(index);
	}

}
