/*
 * Parses a sticker list HTTP response and merges it into the sticker bar's list. parseStickers
 * keeps the raw response text in cacheKey before parsing, and onSuccessList later uses that text
 * to tell whether a replacing load brings anything new. Results are appended, in mode 1 an empty
 * Sticker is put first, and the adapter is then notified.
 */
package com.ixnodor.view.ui;

import java.util.List;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.hike.libary.preference.PreferenceHelper;
import com.ixnodor.model.Sticker;

class StickerListResponseHandler extends JsonResponseHandler{
	
	final ImageEditStickerBarView stickerBar;
	final boolean replaceExisting;
	final int mode;
	/**
	 * Raw body of the last parsed response. It is set in parseStickers, so it stays null until a
	 * response has been parsed.
	 */
	String cacheKey;
	
	StickerListResponseHandler(final ImageEditStickerBarView stickerBarView, boolean replace, int mode){
		super();
		this.stickerBar = stickerBarView;
		this.replaceExisting = replace;
		this.mode = mode;
	}

	@Override
	protected Object parseResponse(String response) throws Throwable{
		return parseStickers(response);
	}
	
	public void onSuccessList(int statusCode, Header[] headers, String cacheKey, List<Sticker> stickers){
		// A null activity or an empty or missing result leaves the current list untouched.
		if (this.stickerBar.activity == null || stickers == null || stickers.size() <= 0)
			return;
		
		if (replaceExisting){
			// nothing to refresh when the stored response is unchanged
			if (PreferenceHelper.getInstance().getString(this.stickerBar.activity, "stickerCommonList", "").equals(this.cacheKey))
				return;
			else{
				// The new body is stored before the list is cleared, so the next identical
				// response is skipped.
				PreferenceHelper.getInstance().putString(this.stickerBar.activity, "stickerCommonList", this.cacheKey);
				this.stickerBar.stickers.clear();
			}
		}
		
		this.stickerBar.stickers.addAll(stickers);
		
		// leading empty entry that opens the user's own stickers
		if (mode == 1){
			Sticker sticker = new Sticker();
			this.stickerBar.stickers.add(0, sticker);
		}
		this.stickerBar.adapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response){
		this.onSuccessList(statusCode, headers, rawJsonResponse, (List<Sticker>)response);
	}

	public void onFailureList(int statusCode, Header[] headers, Throwable arg, String arg3, List<Sticker> response){
		if (this.stickerBar.activity == null)
			return;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable arg, String arg3, Object response){
		this.onFailureList(statusCode, headers, arg, arg3, (List<Sticker>)response);
	}
	
	protected List<Sticker> parseStickers(String response) throws Throwable{
		this.cacheKey = response;
		return Sticker.parseResponse(response);
	}

}
