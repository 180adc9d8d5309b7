/*
 * Click listener for one sticker's select button. It first dismisses the fragment's popup, then
 * reports the sticker through notifySelected.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.model.Sticker;

class PagerSelectClickListener implements View.OnClickListener {
	final StickerPageFragment fragment;
	final Sticker sticker;

	PagerSelectClickListener(StickerPageFragment fragment, Sticker sticker) {
		this.fragment = fragment;
		this.sticker = sticker;
	}

	@Override
	public void onClick(View v) {
		fragment.popupWindow.dismiss();
		fragment.notifySelected(sticker);
	}
}
