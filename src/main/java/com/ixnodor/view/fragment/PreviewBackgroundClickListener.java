/*
 * Click listener on the preview popup's full-screen layout, so a tap anywhere on it closes
 * StickerGridFragment's previewPopup.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class PreviewBackgroundClickListener implements View.OnClickListener {
	final StickerGridFragment fragment;

	PreviewBackgroundClickListener(StickerGridFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.previewPopup.dismiss();
		
	}
}
