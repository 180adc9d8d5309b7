/*
 * Click listener for the preview's select button. It dismisses previewPopup, then calls
 * dispatchSelected, which reaches the listener only if one is set.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.model.Sticker;

class PreviewSelectClickListener implements View.OnClickListener {
	final StickerGridFragment fragment;
	final Sticker sticker;

	PreviewSelectClickListener(StickerGridFragment fragment, Sticker sticker) {
		this.fragment = fragment;
		this.sticker = sticker;
	}
	
	@Override
	public void onClick(View v) {
		fragment.previewPopup.dismiss();
		fragment.dispatchSelected(sticker);
	}
}
