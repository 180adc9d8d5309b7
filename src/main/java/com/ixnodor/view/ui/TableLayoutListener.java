/*
 * After TplusAddTabel's first layout, places it beside its tab point: it goes right or left by
 * screen half, centers vertically, is clamped to the screen, and the result becomes its top-left
 * margins.
 */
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
		// Removed first, since setLayoutParams below causes another layout that would shift the
		// position a second time.
		table.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// Example: screenWidth 1080, pixelX 800, width 300 and overlap 40: 800 > 540, so pixelX
		// becomes 800 - 280 = 520 and toLeft is false.
		if (table.tab.pixelX > table.screenWidth / 2) {
			table.tab.pixelX = table.tab.pixelX 
					- (table.getWidth()-table.overlap / 2);
			table.tab.toLeft = false;
		} else {
			table.tab.toLeft = true;
			table.tab.pixelX = table.tab.pixelX - table.overlap / 2;
		}
		table.tab.pixelY = table.tab.pixelY - table.getHeight() / 2;

		// Both coordinates are then held between 0 and screenWidth minus the table's height or
		// width.
		if (table.tab.pixelY >= table.screenWidth - table.getHeight())
			table.tab.pixelY = table.screenWidth - table.getHeight();

		if (table.tab.pixelY <= 0)
			table.tab.pixelY = 0;

		if (table.tab.pixelX >= table.screenWidth - table.getWidth())
			table.tab.pixelX = table.screenWidth - table.getWidth();

		if (table.tab.pixelX <= 0)
			table.tab.pixelX = 0;

		table.relayoutLabel();
		table.positionParams = (RelativeLayout.LayoutParams) table.getLayoutParams();
		table.positionParams.setMargins(table.tab.pixelX, table.tab.pixelY, 0, 0);
		table.setLayoutParams(table.positionParams);
	}

}
