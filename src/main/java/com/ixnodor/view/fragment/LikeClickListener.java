/*
 * Click handler for the like button inside the sticker popup. It keeps the sticker and button it
 * was built for and passes both to StickerPickerFragment.toggleLike, which flips the display and
 * sends the request.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.model.Sticker;
import com.ixnodor.view.ui.DrawableCenterTextView;

class LikeClickListener implements View.OnClickListener {
	
	final StickerPickerFragment fragment;
	final Sticker sticker;
	final DrawableCenterTextView likeButton;

	LikeClickListener(StickerPickerFragment fragment, Sticker sticker,
			DrawableCenterTextView likeBtn) {
		this.fragment = fragment;
		this.sticker = sticker;
		this.likeButton = likeBtn;
	}

	@Override
	public void onClick(View arg0) {
		fragment.toggleLike(sticker, likeButton);
	}
	
}
