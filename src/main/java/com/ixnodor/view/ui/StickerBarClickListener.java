/*
 * Handles the sticker bar's two buttons. The more button logs an event and opens a
 * StickerHomeFragment in the takephone_main container, and picks made there come back through
 * StickerPickerCallback. The back button shows the more button again and returns to the common
 * sticker list.
 */
package com.ixnodor.view.ui;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.fragment.StickerHomeFragment;

class StickerBarClickListener implements View.OnClickListener{
	
	final ImageEditStickerBarView stickerBar;
	
	StickerBarClickListener(ImageEditStickerBarView stickerBarView){
		this.stickerBar = stickerBarView;
	}

	@Override
	public void onClick(View v){
		switch (v.getId()){
		case R.id.more_stickes_btn:
			EventLogger.logEvent(this.stickerBar.activity, "发布_贴纸_贴纸库");
			StickerHomeFragment fragment = new StickerHomeFragment();
			fragment.setOnStickerSelectListener(new StickerPickerCallback(this));
			this.stickerBar.activity.switchFragment(fragment, R.id.takephone_main);
			break;

		case R.id.back_stickes_btn:
			this.stickerBar.moreStickerBtn.setVisibility(View.VISIBLE);
			this.stickerBar.backStickerBtn.setVisibility(View.GONE);
			this.stickerBar.showCommonStickers();
			break;
		}
	}

}
