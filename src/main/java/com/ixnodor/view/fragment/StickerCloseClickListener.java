/*
 * Click listener that dismisses StickerPageFragment's shared popupWindow on each click, whatever
 * view it is attached to.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class StickerCloseClickListener implements View.OnClickListener {
	final StickerPageFragment fragment;

	StickerCloseClickListener(StickerPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.popupWindow.dismiss();
	}
}
