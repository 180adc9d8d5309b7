package com.ixnodor.view.ui.floatingmenu;

import android.view.ViewTreeObserver;

/**
 * Runs once, just before the menu is first drawn (when its height is known): unregisters
 * itself and applies the show or hide that was asked for before the first layout.
 */
class VisibilityOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final FloatingActionsMenu menu;
	final boolean visible;
	final boolean animate;

	VisibilityOnPreDrawListener(FloatingActionsMenu menu, boolean visible, boolean animate) {
		this.menu = menu;
		this.visible = visible;
		this.animate = animate;
	}

	@Override
	public boolean onPreDraw() {
		ViewTreeObserver vto = menu.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.removeOnPreDrawListener(this);
		}
		menu.updateVisibility(visible, animate, true);
		return true;
	}
}
