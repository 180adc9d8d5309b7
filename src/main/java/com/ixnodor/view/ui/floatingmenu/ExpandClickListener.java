/*
 * Click handler for the menu's expand button: each click toggles the owning FloatingActionsMenu
 * between expanded and collapsed.
 */
package com.ixnodor.view.ui.floatingmenu;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
	final FloatingActionsMenu floatingActionsMenu;

	ExpandClickListener(FloatingActionsMenu floatingActionsMenu) {
		this.floatingActionsMenu = floatingActionsMenu;
	}

	@Override
	public void onClick(View v) {
		floatingActionsMenu.toggle();
	}
}
