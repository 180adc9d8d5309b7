package com.ixnodor.view.ui;

import android.view.View;

/**
 * Dismisses the share popup when its background is clicked.
 */
class PopupDismissListener implements View.OnClickListener {
	final SharePopup popup;
	PopupDismissListener(SharePopup sharePopup) {
		this.popup = sharePopup;
	}
	@Override
	public void onClick(View v) {
		// Reads the window through the SharePopup field at click time, so it closes the most
		// recently shown popup.
		popup.popup.dismiss();
	}
}
