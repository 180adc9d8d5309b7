/*
 * Pages the sticker bar when its adapter reports the last item shown. Load mode 0 calls
 * loadCommonStickers(false) and mode 1 calls loadUserLikeStickers(false); any other mode loads
 * nothing.
 */
package com.ixnodor.view.ui;

import android.view.View;

import com.ixnodor.adapter.StickerListAdapter;

class StickerBarCallback implements StickerListAdapter.StickerListener{
	
	final ImageEditStickerBarView stickerBar;
	
	StickerBarCallback(ImageEditStickerBarView stickerBarView){
		this.stickerBar = stickerBarView;
	}

	@Override
	public void onItemClick(View view){
	}

	@Override
	public void onLastItemShown(){
		if (this.stickerBar.loadMode == 0)
			this.stickerBar.loadCommonStickers(false);
		else if (this.stickerBar.loadMode == 1)
			this.stickerBar.loadUserLikeStickers(false);
	}
}
