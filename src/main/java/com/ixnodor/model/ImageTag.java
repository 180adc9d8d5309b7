/*
 * A label placed on an image, with its position stored as fractions of the image's long side and
 * pixel values derived from those fractions. parseJson, parseList and parseArray read tags from
 * JSON. toJson writes a list back by hand as a JSON array holding name, type, x, y, an optional
 * affiliate and toLeft; it leaves out tagId, the pixel values and extraInfo. getNames and getTypes
 * pull parallel arrays out of a list.
 */
package com.ixnodor.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageTag extends JsonModel {

	private static final long serialVersionUID = -2418177675216750286L;

	public String name;
	public String affiliate;
	public String tagId;
	public float ratioX;
	public float ratioY;
	public int pixelX;
	public int pixelY;
	public int type;
	public boolean toLeft;
	public String extraInfo;
	
	@Override
	public String toString() {
		return super.toString();
	}
	
	/**
	 * Both ratios divide by longSide, so x and y share one scale, and the pixels are then
	 * recomputed from the ratios. Example: pixelX 300 with longSide 1000 gives ratioX 0.3 and
	 * pixelX back at 300. A longSide of 0 does not throw; the ratios become infinite or NaN.
	 */
	public void setPosition(int pixelX, int pixelY, int longSide) {
		this.ratioX  = (float)pixelX / longSide;
		this.ratioY = (float)pixelY / longSide;
		this.pixelX  = (int)(this.ratioX * longSide);
		this.pixelY = (int)(this.ratioY * longSide);
	}

	/**
	 * Rescales the stored ratios to a new long side, truncating toward zero. Example: ratioY 0.25
	 * with longSide 800 gives pixelY 200.
	 */
	public void computePixels(int longSide) {
		this.pixelX = (int)(this.ratioX * longSide);
		this.pixelY = (int)(this.ratioY * longSide);
	}

	static public String toJson(List<ImageTag> list) {
		// Returns null, not "[]", for a null or empty list.
		if ((list == null) || (list.size() < 1)) {
			return null;
		}

		StringBuffer sb = new StringBuffer();

		sb.append("[");

		for (int i = 0; i < list.size(); ++i) {
			ImageTag tag = list.get(i);
			if (i > 0) {
				sb.append(",");
			}
			sb.append("{");

			// JSONObject.quote escapes the text and wraps it in quotes. A null name is written as
			// an empty string.
			sb.append("\"name\":" + JSONObject.quote(tag.name) + ",");
			sb.append("\"type\":" + tag.type + ",");
			// The ratios, not the pixels, go out under "x" and "y", which are the keys parseJson
			// reads back.
			sb.append("\"x\":" + tag.ratioX + ",");
			sb.append("\"y\":" + tag.ratioY + ",");
			// affiliate is left out only when it is null. parseJson sets it to "" when absent, so
			// a parsed tag writes "affiliate":"" back.
			if (tag.affiliate != null) {
				sb.append("\"affiliate\":" + JSONObject.quote(tag.affiliate) + ",");
			}
			// toLeft is the last key, so it carries no trailing comma.
			sb.append("\"toLeft\":" + tag.toLeft);

			sb.append("}");
		}

		sb.append("]");

		return sb.toString();
	}

	static public List<ImageTag> parseList(String jsonString)
			throws JSONException {
		// Returns null for empty input. Otherwise the text must be a JSON array, or JSONException
		// is thrown.
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		return parseArray(new JSONArray(jsonString));
	}

	static public List<ImageTag> parseArray(JSONArray array)
			throws JSONException {
		List<ImageTag> tagList = new ArrayList<ImageTag>();
		ImageTag tag = null;
		for (int i = 0; i < array.length(); ++i) {
			tag = new ImageTag();
			tag.parseJson(array.optJSONObject(i));
			tagList.add(tag);
		}
		return tagList;
	}

	public static String[] getNames(List<ImageTag> list) {
		if ((list == null) || (list.size() < 1)) {
			return null;
		}

		String items[] = new String[list.size()];

		for (int i = 0; i < items.length; ++i) {
			items[i] = list.get(i).name;
		}

		return items;
	}

	public static int[] getTypes(List<ImageTag> list) {
		if ((list == null) || (list.size() < 1)) {
			return null;
		}

		int tags[] = new int[list.size()];  

		for (int i = 0; i < tags.length; ++i) {
			tags[i] = list.get(i).type;
		}

		return tags;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		this.tagId = json.optString("id");
		this.name  = json.optString("name");
		this.type  = json.optInt("type");
		// optDouble returns NaN when "x" or "y" is missing, so a tag without a position gets NaN
		// ratios.
		this.ratioX = (float)json.optDouble("x");
		this.ratioY = (float)json.optDouble("y");
		this.affiliate   = json.optString("affiliate");
		this.toLeft = json.optBoolean("toLeft");
	}
}
