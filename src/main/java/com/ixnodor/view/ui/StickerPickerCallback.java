/*
 * Passes each sticker picked in the StickerHomeFragment straight to the delegate of the sticker
 * bar held by the StickerBarClickListener that opened the picker.
 */
package com.ixnodor.view.ui;

import com.ixnodor.model.Sticker;
import com.ixnodor.view.fragment.StickerHomeFragment;

class StickerPickerCallback implements StickerHomeFragment.StickerSelectListener{

	final StickerBarClickListener barClickListener;
	
	StickerPickerCallback(StickerBarClickListener clickListener){
		this.barClickListener = clickListener;
	}

	@Override
	public void onStickerSelected(Sticker stricker){
		this.barClickListener.stickerBar.delegate.onStickerSelected(stricker);
	}

}
