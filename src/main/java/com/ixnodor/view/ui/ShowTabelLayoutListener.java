package com.ixnodor.view.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Places a TplusShowTabel once it has its size (same rules as TableLayoutListener for
 * TplusAddTabel, with maxXY as the picture size): a tag on the right half of the picture
 * flips its text to the left of the dot, the label is centred on the tag's height, and it is
 * kept inside the picture.
 */
class ShowTabelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final TplusShowTabel table;

	ShowTabelLayoutListener(TplusShowTabel table) {
		this.table = table;
	}

	@Override
	public void onGlobalLayout() {
		table.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		if (table.tab == null) {
			return;
		}
		if (table.tab.pixelX > table.maxXY / 2) {
			table.tab.pixelX = table.tab.pixelX
					- (table.getWidth() - table.overlap / 2);
			table.tab.toLeft = false;
		} else {
			table.tab.toLeft = true;
			table.tab.pixelX = table.tab.pixelX - table.overlap / 2;
		}
		table.tab.pixelY = table.tab.pixelY - table.getHeight() / 2;

		if (table.tab.pixelY >= table.maxXY - table.getHeight())
			table.tab.pixelY = table.maxXY - table.getHeight();

		if (table.tab.pixelY <= 0)
			table.tab.pixelY = 0;

		if (table.tab.pixelX >= table.maxXY - table.getWidth())
			table.tab.pixelX = table.maxXY - table.getWidth();

		if (table.tab.pixelX <= 0)
			table.tab.pixelX = 0;

		table.relayoutLabel();
		ViewGroup.LayoutParams params = table.getLayoutParams();
		if (params instanceof RelativeLayout.LayoutParams) {
			table.positionParams = (RelativeLayout.LayoutParams) params;
			table.positionParams.setMargins(table.tab.pixelX, table.tab.pixelY, 0, 0);
			table.setLayoutParams(table.positionParams);
		}
	}

}
