/*
 * Reacts to taps in the sticker list. An entry with a non-empty cacheUrl goes to the bar's
 * delegate if one is set. Any other entry logs an event, swaps the more button for the back button
 * and switches to the user's liked stickers.
 */
package com.ixnodor.view.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ixnodor.util.EventLogger;

class StickerItemClickListener implements AdapterView.OnItemClickListener{
	
	final ImageEditStickerBarView stickerBar;
	
	StickerItemClickListener(ImageEditStickerBarView stickerBarView){
		this.stickerBar = stickerBarView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		if (this.stickerBar.stickers.get(position).cacheUrl != null 
				&& !this.stickerBar.stickers.get(position).cacheUrl.equals("")){
			if (this.stickerBar.delegate != null)
				this.stickerBar.delegate.onStickerSelected(this.stickerBar.stickers.get(position));
		}else{
			// an entry without a url opens the user's own stickers
			EventLogger.logEvent(this.stickerBar.activity, "发布_贴纸_我的贴纸");
			this.stickerBar.getMoreStickerBtn().setVisibility(View.GONE);
			this.stickerBar.getBackStickerBtn().setVisibility(View.VISIBLE);
			this.stickerBar.showUserLikeStickers();
		}
	}
}
