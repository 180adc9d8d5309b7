/*
 * Click listener for the preview popup's cancel image; each click dismisses StickerGridFragment's
 * previewPopup.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class PreviewCancelClickListener implements View.OnClickListener {
	final StickerGridFragment fragment;

	PreviewCancelClickListener(StickerGridFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.previewPopup.dismiss();
	}
}
