/*
 * Dismiss listener set on StickerGridFragment's preview popup; onDismiss is empty, so dismissal
 * does nothing further.
 */
package com.ixnodor.view.fragment;

import android.widget.PopupWindow;

class PreviewDismissListener implements PopupWindow.OnDismissListener {
	final StickerGridFragment fragment;

	PreviewDismissListener(StickerGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
	}

}
