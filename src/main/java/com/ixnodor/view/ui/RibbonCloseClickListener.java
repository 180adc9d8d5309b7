/*
 * Hides the RibbonMenuView when its close control is clicked.
 */
package com.ixnodor.view.ui;

import android.view.View;

class RibbonCloseClickListener implements View.OnClickListener {

	final RibbonMenuView menuView;

	 RibbonCloseClickListener(RibbonMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public void onClick(View v) {
		menuView.hideMenu();
	}

}
