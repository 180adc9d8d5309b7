package com.ixnodor.view.ui;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class TableLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final TplusAddTabel table;

	 TableLayoutListener(TplusAddTabel table) {
		this.table = table;
	}

	@Override
	public void onGlobalLayout() {
		table.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		if (table.tab.x > table.screenWidth / 2) {
			table.tab.x = table.tab.x 
					- (table.getWidth()-table.overlap / 2);
			table.tab.isLeft = false;
		} else {
			table.tab.isLeft = true;
			table.tab.x = table.tab.x - table.overlap / 2;
		}
		table.tab.y = table.tab.y - table.getHeight() / 2;

		// Clamps so the label stays between 0 and screenWidth minus its size.
		if (table.tab.y >= table.screenWidth - table.getHeight())
			table.tab.y = table.screenWidth - table.getHeight();

		if (table.tab.y <= 0)
			table.tab.y = 0;

		if (table.tab.x >= table.screenWidth - table.getWidth())
			table.tab.x = table.screenWidth - table.getWidth();

		if (table.tab.x <= 0)
			table.tab.x = 0;

		table.relayoutLabel();
		table.positionParams = (RelativeLayout.LayoutParams) table.getLayoutParams();
		table.positionParams.setMargins(table.tab.x, table.tab.y, 0, 0);
		table.setLayoutParams(table.positionParams);
	}

}
