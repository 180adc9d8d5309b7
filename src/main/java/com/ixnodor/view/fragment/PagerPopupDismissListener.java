/*
 * Dismiss listener for StickerPageFragment's popup; onDismiss is empty, so dismissal triggers
 * nothing further.
 */
package com.ixnodor.view.fragment;

import android.widget.PopupWindow;

class PagerPopupDismissListener implements PopupWindow.OnDismissListener {
	final StickerPageFragment fragment;

	PagerPopupDismissListener(StickerPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
	}

}
