package com.ixnodor.view.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.StickerType;

import java.util.List;

import org.apache.http.Header;

/**
 * Handles the sticker category list response for StickerHomeFragment. parseResponse keeps the raw
 * JSON in stickerListJson before parsing it; onSuccess passes the parsed list to handleStickers,
 * which, for a non-empty list whose raw JSON differs from the cached string, rebuilds the
 * fragment's category list and pager adapter and saves the new JSON. Failures are ignored, leaving
 * whatever tabs the cache produced.
 */
class StickerTypeHttpHandler extends JsonResponseHandler {
	/**
	 * Raw response text from parseStickers, used both to compare with the cache and as the new
	 * cached value.
	 */
	String stickerListJson;
	final StickerHomeFragment owner;

	StickerTypeHttpHandler(StickerHomeFragment stickerHomeFragment) {
		owner = stickerHomeFragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawResponse, Object response) {
		List<StickerType> stickerTypes = (List<StickerType>) response;
		handleStickers(statusCode, headers, rawResponse, stickerTypes);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse,
			Object errorResponseJson) {
		List<StickerType> stickerTypes = (List<StickerType>) errorResponseJson;
		handleFailure(statusCode, headers, throwable, errorResponse, stickerTypes);
	}

	@Override
	protected Object parseResponse(String rawJsonData) throws Throwable {
		return parseStickers(rawJsonData);
	}

	public void handleFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse,
			List<StickerType> stickerTypes) {

	}

	public void handleStickers(int statusCode, Header[] headers, String rawResponse, List<StickerType> stickerTypes) {
		// A null or empty response leaves the cache-built tabs and the cache untouched.
		if (stickerTypes != null && stickerTypes.size() > 0) {
			SharedPreferences prefs = owner.getHostActivity().getSharedPreferences(
					"stickersCache", Context.MODE_PRIVATE);
			String stickerListCache = prefs.getString("stickerTypeList", "");
			// Equal text means the tabs built from the cache already show this data, so neither
			// the tabs nor the cache change.
			if (!stickerListCache.equals(stickerListJson)) {
				// Replace the entries built from the cache instead of appending to them
				owner.stickerTypes.clear();
				owner.stickerTypes.addAll(stickerTypes);
				StickerType stickerTypeMine = new StickerType();
				stickerTypeMine.name = "我的";
				// Same order as in loadStickerTypes: "我的" first, then "推荐" at 0, keeping the page
				// types in getItem aligned.
				owner.stickerTypes.add(0, stickerTypeMine);
				StickerType praiseStickerType = new StickerType();
				praiseStickerType.name = "推荐";
				owner.stickerTypes.add(0, praiseStickerType);
				// The adapter is built as an inner instance of the owner, since it reads the
				// owner's category list.
				owner.pagerAdapter = owner.new StickerTypePagerAdapter(owner.getChildFragmentManager());
				owner.pager.setAdapter(owner.pagerAdapter);
				owner.tabs.setViewPager(owner.pager);

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("stickerTypeList", stickerListJson);
				// commit writes synchronously, so the string is saved before this method returns.
				editor.commit();
			}
		}

	}

	protected List<StickerType> parseStickers(String rawJsonData) throws Throwable {
		stickerListJson = rawJsonData;
		return StickerType.parseResponse(rawJsonData);
	}
}
