/*
 * Closes the sticker popup when its cancel image is tapped, by dismissing the fragment's current
 * PopupWindow.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class PopupCloseClickListener2 implements View.OnClickListener {
	
	final StickerPickerFragment fragment;

	PopupCloseClickListener2(StickerPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.popup.dismiss();
	}
	
}
