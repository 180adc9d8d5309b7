/*
 * Parses one image description: id, hashed cache key, url, size string, suffix, dominant colour
 * and an optional nested thumbnail. Width and height are then derived from the size string, and
 * parseList reads resp.images into a list.
 */
package com.ixnodor.model;

import android.text.TextUtils;

import com.ixnodor.util.FilenameHasher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Image extends JsonModel {

	private static final long serialVersionUID = 1166901343175715399L;
	public String cacheKey;
	public String url;
	public String size;
	public String foreignId;
	/**
	 * This default is kept when the suffix key is missing or empty.
	 */
	public String suffix = "jpg";
	public Image thumb;
	public String dominantColor;
	public int width;
	public int height;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		itemId = json.optString("id");
		cacheKey = FilenameHasher.hashKey(json.optString("cacheKey"));
		url = json.optString("url");
		size = json.optString("size");
		foreignId = json.optString("foreignId");
		String suffixStr = json.optString("suffix");
		if (!TextUtils.isEmpty(suffixStr)) {
			suffix = suffixStr;
		}
		JSONObject color_json = json.optJSONObject("dominantColor");
		if (color_json != null) {
			dominantColor = color_json.optString("rgbHex");
		}
		JSONObject thumbnail_json = json.optJSONObject("thumb");
		if (thumbnail_json != null && !thumbnail_json.equals("null")) {
			thumb = new Image();
			thumb.parseJson(thumbnail_json);
		} else {
			// Without a thumb object the image serves as its own thumbnail, so thumb is non-null
			// after parsing.
			thumb = this;
		}
		try {
			// Size is written as width*height, so "640*480" gives 640 and 480. "640" sets the
			// width, then fails on the missing part and leaves the height unchanged. Any failure
			// is ignored.
			String[] sizes = size.split("\\*");
			width = Integer.parseInt(sizes[0]);
			height = Integer.parseInt(sizes[1]);
		} catch (Exception ex) {
		}
	}

	public static ArrayList<Image> parseList(String respStr) throws Exception {
		// Returns null for an empty string, and an empty list when resp or images is missing.
		if (TextUtils.isEmpty(respStr))
			return null;

		JSONObject json = new JSONObject(respStr);
		JSONObject resp = json.optJSONObject("resp");
		JSONArray array = resp == null ? null : resp.optJSONArray("images");

		ArrayList<Image> pis = new ArrayList<Image>();
		for (int i = 0; array != null && i < array.length(); i++) {
			Image pi = new Image();
			pi.parseJson(array.optJSONObject(i));
			pis.add(pi);
		}
		return pis;
	}
}
