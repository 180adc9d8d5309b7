/*
 * Selects the pager page for this tab's index, then restyles the strip's tabs through
 * updateTabStyles right away.
 */
package com.ixnodor.view.ui;

import android.view.View;

class StripClickListener implements View.OnClickListener{
	
	final PagerSlidingTabStrip strip;
	final int index;

	StripClickListener(PagerSlidingTabStrip strip, int index) {
		this.strip = strip;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		strip.pager.setCurrentItem(index);
		strip.updateTabStyles();
	}

}
