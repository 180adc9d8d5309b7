/*
 * Pairs the reply code with the cover images found at resp.coverKey. parse needs a resp object to
 * be present and returns null only for an empty string.
 */
package com.ixnodor.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CoverResponse {
	public int code;
	public ArrayList<ImageInfo> coverKeys;

	public CoverResponse(int code, ArrayList<ImageInfo> coverKeys) {
		this.code = code;
		this.coverKeys = coverKeys;
	}

	/**
	 * Same rule as ApiResult2: every code except 2 counts as success, including a missing code,
	 * which optInt reads as 0.
	 */
	public boolean isSuccess() {
		if (code != 2)
			return true;
		else
			return false;
	}

	public static CoverResponse parse(String jsonStr) throws JSONException {
		CoverResponse result = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			if (json != null) {
				result = new CoverResponse(json.optInt("code"),
						ImageInfo.parseList(json.optJSONObject("resp")
								.optJSONArray("coverKey")));
			}
		}
		return result;
	}
}
