/*
 * Removes a deleted sticker's id from the fragment's list; ArrayList.remove drops only the first
 * match, so a sticker added twice keeps one entry.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.StickerView;

class StickerRemovedListener implements StickerView.Listener
{
	private final ImageEditFragment fragment;

	StickerRemovedListener(ImageEditFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRemoved(String id)
	{
		this.fragment.stickerIds.remove(id);
	}
}
