/*
 * Item click listener for the sticker grid. The clicked position indexes fragment.stickers, and
 * that sticker is shown through showPreviewDialog with the host activity as context.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ixnodor.model.Sticker;

class StickerGridItemClickListener implements AdapterView.OnItemClickListener {
	final StickerGridFragment fragment;

	StickerGridItemClickListener(StickerGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Sticker sticker = fragment.stickers.get(position);
		fragment.showPreviewDialog(sticker, fragment.getHostActivity());
	}
}
