/*
 * Relays a sticker picked on the grid page at position 0 to StickerHomeFragment's selectListener
 * when one is set, then hides the sticker panel in either case.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.model.Sticker;

class StickerTypeOneForwarder implements StickerGridFragment.StickerSelectedListener {
	final StickerHomeFragment.StickerTypePagerAdapter owner;

	StickerTypeOneForwarder(StickerHomeFragment.StickerTypePagerAdapter stickerTypePagerAdapter) {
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
