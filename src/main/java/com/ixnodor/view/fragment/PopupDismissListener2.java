/*
 * Registered as the sticker popup's dismiss listener. Its onDismiss does nothing, so dismissal
 * triggers no extra work.
 */
package com.ixnodor.view.fragment;

import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
	
	final StickerPickerFragment fragment;

	PopupDismissListener2(StickerPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
	}
	
}
