/*
 * Calls dismiss on the given SharePopup's popup field on every click of the view it is attached
 * to.
 */
package com.ixnodor.view.ui;

import android.view.View;

/* Dismisses the share popup when clicked. */
class DismissClickListener implements View.OnClickListener {

	final SharePopup sharePopup;
	
	DismissClickListener(SharePopup sharePopup){
		this.sharePopup = sharePopup;
	}
	
	@Override
	public void onClick(View v) {
		sharePopup.popup.dismiss();
	}
}
