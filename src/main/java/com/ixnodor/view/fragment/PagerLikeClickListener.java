/*
 * Click listener that keeps one sticker and the like button shown for it, and on each click passes
 * both to StickerPageFragment.toggleLike.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.model.Sticker;
import com.ixnodor.view.ui.DrawableCenterTextView;

class PagerLikeClickListener implements View.OnClickListener {
	final StickerPageFragment fragment;
    final Sticker sticker;
    final DrawableCenterTextView likeButton;

	PagerLikeClickListener(StickerPageFragment fragment, Sticker sticker,DrawableCenterTextView likeButton) {
		this.fragment = fragment;
		this.sticker = sticker;
		this.likeButton = likeButton;
	}

	@Override
	public void onClick(View v) {
		fragment.toggleLike(sticker,likeButton);
	}
}
