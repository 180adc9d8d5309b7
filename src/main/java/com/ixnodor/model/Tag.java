/*
 * Parses a label with its name, type, popularity, image data and album images, and derives width
 * and height from the imgSize string. fillFromResponse and fillFromJsonString feed either a full
 * reply or a bare label object into parseJson. parseResponseList and parseArray build lists of
 * tags.
 */
package com.ixnodor.model;

import android.text.TextUtils;

import com.ixnodor.util.FilenameHasher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tag extends JsonModel {
	private static final long serialVersionUID = -3036502209459161137L;
	public String name;
	public String cacheKey;
	public String imgUrl;
	public String imgSize;
	public int type;
	public int hot;
	public String suffix = "jpg";
	public int weight;
	/**
	 * Ends up as the last parsed element of atlasImages, or stays null when there are none.
	 */
	public Image lastImage;
	public int brand;
	public String content;
	public int usable;
	public List<Image> atlasImages = new ArrayList<Image>();
	public int width;
	public int height;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		itemId = json.optString("id");
		name = json.optString("name");
		type = json.optInt("type");
		hot = json.optInt("hot");
		weight = json.optInt("weight");
		imgUrl = json.optString("imgUrl");
		imgSize = json.optString("imgSize");
		cacheKey = FilenameHasher.hashKey(json.optString("cacheKey"));
		type = json.optInt("type");
		// Unlike in Image, the jpg default is overwritten here, with an empty string when the
		// suffix key is missing.
		suffix = json.optString("suffix");
		weight = json.optInt("weight");
		brand = json.optInt("brand");
		content = json.optString("content");
		usable = json.optInt("usable");
		try {
			// imgSize uses width*height, so "300*200" gives 300 and 200; a malformed value is
			// ignored and leaves the fields unchanged.
			String[] sizes = imgSize.split("\\*");
			width = Integer.parseInt(sizes[0]);
			height = Integer.parseInt(sizes[1]);
		} catch (Exception ex) {
		}
		
		// Elements are appended to atlasImages, so reparsing the same tag adds them again;
		// getJSONObject throws for a non-object element.
		JSONArray atlases_json = json.optJSONArray("atlasImages");
		if (atlases_json != null) {
			for (int i = 0; i < atlases_json.length(); i++) {
				JSONObject atlas_json = atlases_json.getJSONObject(i);
				if (atlas_json != null) {
					Image atlas = new Image();
					atlas.parseJson(atlas_json);
					lastImage = atlas;
					atlasImages.add(atlas);
				}
			}
		}
	}

	public void fillFromResponse(String respStr) throws JSONException {
		JSONObject resp = new JSONObject(respStr);
		// Expects the label object to sit under resp.
		JSONObject tag = resp.optJSONObject("resp").optJSONObject("label");
		parseJson(tag);
	}

	public void fillFromJsonString(String jsonStr) throws JSONException {
		JSONObject tag = new JSONObject(jsonStr);
		parseJson(tag);
	}

	public static ArrayList<Tag> parseResponseList(String jsonString)
			throws Exception {
		// Returns null for an empty string and otherwise expects resp.labels to be present.
		if (TextUtils.isEmpty(jsonString))
			return null;
		ArrayList<Tag> tags = new ArrayList<Tag>();
		JSONObject json = new JSONObject(jsonString);
		JSONObject resp = json.optJSONObject("resp");
		JSONArray array = resp.optJSONArray("labels");
		for (int i = 0; i < array.length(); i++) {
			Tag tag = new Tag();
			tag.parseJson(array.optJSONObject(i));
			tags.add(tag);
		}
		return tags;
	}

	public static ArrayList<Tag> parseArray(JSONArray array)
			throws JSONException {
		// A null array gives null, not an empty list.
		if (array == null)
			return null;
		ArrayList<Tag> tags = new ArrayList<Tag>();
		for (int i = 0; i < array.length(); i++) {
			Tag tag = new Tag();
			tag.parseJson(array.optJSONObject(i));
			tags.add(tag);
		}
		return tags;
	}
}
