/*
 * Forwards a sticker picked in the sticker bar to the edit fragment, which records its id and then
 * downloads or shows it.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.model.Sticker;
import com.ixnodor.view.ui.ImageEditStickerBarView;

class StickerSelectListener implements ImageEditStickerBarView.StickerSelectListener
{
	private final ImageEditFragment fragment;

	StickerSelectListener(ImageEditFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onStickerSelected(Sticker sticker)
	{
		this.fragment.addSticker(sticker);
	}
}
