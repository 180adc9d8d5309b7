/*
 * Click listener whose only action is to dismiss StickerPageFragment's popupWindow, the same as
 * StickerCloseClickListener.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class StickerDismissClickListener implements View.OnClickListener {
	final StickerPageFragment fragment;

	StickerDismissClickListener(StickerPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.popupWindow.dismiss();
	}
}
