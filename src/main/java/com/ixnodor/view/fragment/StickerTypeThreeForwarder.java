/*
 * Relays a sticker picked on a category picker page at position 2 or later to
 * StickerHomeFragment's selectListener when one is set, then always hides the sticker panel.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.model.Sticker;

class StickerTypeThreeForwarder implements StickerPickerFragment.OnStickerSelectedListener {
	final StickerHomeFragment.StickerTypePagerAdapter owner;

	StickerTypeThreeForwarder(StickerHomeFragment.StickerTypePagerAdapter stickerTypePagerAdapter) {
		owner = stickerTypePagerAdapter;
	}

	@Override
	public void notifySelected(Sticker sticker) {
		if (owner.outer.selectListener != null) {
			owner.outer.selectListener.onStickerSelected(sticker);
		}
		owner.outer.getHostActivity().hideStickerPanel();
	}
}
