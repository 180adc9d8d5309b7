/*
 * Dismisses the sticker popup when the popup's root layout is tapped, so a tap on the backdrop
 * closes it.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
	
	final StickerPickerFragment fragment;

	PopupDismissClickListener(StickerPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		fragment.popup.dismiss();
	}
	
}
