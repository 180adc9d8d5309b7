/*
 * Opens the sticker preview popup for the grid cell the user taps, looking the sticker up by
 * position in the fragment's shared sticker list.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ixnodor.model.Sticker;

class ItemClickListener3 implements  AdapterView.OnItemClickListener {
	
	final StickerPickerFragment fragment;

	ItemClickListener3(StickerPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final Sticker sticker=fragment.stickers.get(position);
		fragment.showStickerDialog(sticker , fragment.getMainActivity());

	}
}
