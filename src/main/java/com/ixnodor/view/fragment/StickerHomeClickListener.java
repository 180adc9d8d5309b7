/*
 * Hides the sticker panel through the host activity when the title bar's back button is tapped.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class StickerHomeClickListener implements View.OnClickListener {
	final StickerHomeFragment owner;

	StickerHomeClickListener(StickerHomeFragment stickerHomeFragment) {
		owner = stickerHomeFragment;
	}

	@Override
	public void onClick(View v) {
		owner.getHostActivity().hideStickerPanel();
	}
}
