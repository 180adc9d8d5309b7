/*
 * Fills an ImageEditStickerBarView's sticker list from a JSON reply. parseResponse stores the raw
 * reply in keyword and parses it into stickers; onSuccess and onFailure cast the parsed object to
 * a list and delegate to handleSuccess and handleFailure, which replace the bar's stickers and
 * refresh its adapter. Neither handler does anything once the bar's activity is null.
 */
package com.ixnodor.view.ui;

import java.util.List;

import org.apache.http.Header;

import com.hike.libary.config.PreferenceHelper;
import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Sticker;
import com.ixnodor.util.ToastUtil;

class StickerListCallback extends JsonResponseHandler {
	/**
	 * raw response of the last request, compared with the cached liked stickers
	 */
	String keyword;

	final int showEmptyHint;
	final boolean persistLike;
	final ImageEditStickerBarView stickerBar;

	StickerListCallback(ImageEditStickerBarView stickerBar, boolean persistLike, int showEmptyHint) {
		this.stickerBar = stickerBar;
		this.persistLike = persistLike;
		this.showEmptyHint = showEmptyHint;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content, Object data) {
		handleSuccess(statusCode, headers, content, (List) data);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String content, Object data) {
		handleFailure(statusCode, headers, error, content, (List) data);
	}

	@Override
	protected Object parseResponse(String content) throws Throwable {
		return fetchStickers(content);
	}

	public void handleFailure(int statusCode, Header[] headers, Throwable error, String content, List<Sticker> data) {
		// A failure clears the bar and always shows the empty-collection toast, whatever
		// showEmptyHint is.
		if (stickerBar.activity != null) {
			stickerBar.stickers.clear();
			stickerBar.adapter.notifyDataSetChanged(); 	
			ToastUtil.showToast(stickerBar.activity, "你还没收藏贴纸哦！赶紧去贴纸库看看吧！");
		}
	}

	public void handleSuccess(int statusCode, Header[] headers, String content, List<Sticker> data) {
		if (stickerBar.activity != null) {
			if (data != null && data.size() > 0) {
				// With persistLike, a reply identical to the one saved under stickerUserLike is
				// skipped and the bar stays unchanged; any other reply is saved before the list is
				// shown.
				if (persistLike) {
					String likeName = PreferenceHelper.getInstance().getString(stickerBar.activity, "stickerUserLike", "");
					if (likeName.equals(keyword)) {
						return;
					}
					PreferenceHelper.getInstance().putString(stickerBar.activity, "stickerUserLike", keyword);
				}
				stickerBar.stickers.clear();
				stickerBar.stickers.addAll(data);
				stickerBar.adapter.notifyDataSetChanged();
			} else if (showEmptyHint == 1){
				stickerBar.stickers.clear();
				stickerBar.adapter.notifyDataSetChanged();
				ToastUtil.showToast(stickerBar.activity, "你还没收藏贴纸哦！赶紧去贴纸库看看吧！");
			}
		}
	}

	protected List<Sticker> fetchStickers(String content) throws Throwable {
        keyword = content;
        List<Sticker> stickers = Sticker.parseResponse(content);
        return stickers;
	}
}
