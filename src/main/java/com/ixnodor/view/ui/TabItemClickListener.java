package com.ixnodor.view.ui;

import android.view.View;

import com.ixnodor.model.ImageTag;

/**
 * A tap on one shown label reports that label's tag to the container's tab click listener.
 */
class TabItemClickListener implements View.OnClickListener {

	final TplusShowTabelsView tabsView;
	final ImageTag tab;

	TabItemClickListener(TplusShowTabelsView tabsView, ImageTag tab) {
		this.tabsView = tabsView;
		this.tab = tab;
	}

	@Override
	public void onClick(View v) {
		if (tabsView.tabClickListener != null) {
			tabsView.tabClickListener.onTabClick(tab);
		}
	}
}
