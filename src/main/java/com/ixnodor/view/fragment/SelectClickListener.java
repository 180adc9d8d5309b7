/*
 * Handles the select button in the sticker popup. It closes the popup first and then reports the
 * sticker through the fragment's OnStickerSelectedListener, if one is set.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.model.Sticker;

class SelectClickListener implements View.OnClickListener {
	
	final StickerPickerFragment fragment;
	final Sticker sticker;

	SelectClickListener(StickerPickerFragment fragment, Sticker sticker) {
		this.fragment = fragment;
		this.sticker = sticker;
	}

	@Override
	public void onClick(View arg0) {
		fragment.popup.dismiss();
		fragment.notifySelected(sticker);
	}
	
}
