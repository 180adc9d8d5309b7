/*
 * Relays a sticker picked on the liked-sticker page at position 1 to StickerHomeFragment's
 * selectListener when one is set, then always hides the sticker panel.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.model.Sticker;

class StickerTypeTwoForwarder implements StickerPageFragment.StickerSelectListener {
	final StickerHomeFragment.StickerTypePagerAdapter owner;

	StickerTypeTwoForwarder(StickerHomeFragment.StickerTypePagerAdapter stickerTypePagerAdapter) {
		owner = stickerTypePagerAdapter;
	}

	@Override
	public void onStickerSelected(Sticker sticker) {
		if (owner.outer.selectListener != null) {
			owner.outer.selectListener.onStickerSelected(sticker);
		}
		owner.outer.getHostActivity().hideStickerPanel();
	}
}
