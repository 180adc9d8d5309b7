/*
 * Reports a tapped menu row's id to RibbonMenuView's item listener when one is set, then hides the
 * menu.
 */
package com.ixnodor.view.ui;

import android.view.View;
import android.widget.AdapterView;

class RibbonItemClickListener implements AdapterView.OnItemClickListener {

	final RibbonMenuView menuView;
	
	 RibbonItemClickListener(RibbonMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (menuView.menuItemClickListener != null) {
			// position indexes the static menuItems list, so the adapter's rows must follow that
			// list's order.
			menuView.menuItemClickListener.onMenuItemClick(RibbonMenuView.menuItems.get(position).id);
		}
		menuView.hideMenu();
	}

}
