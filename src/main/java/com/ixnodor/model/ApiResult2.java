/*
 * Holds the code and msg of an API reply parsed from a JSON string; parse returns null for an
 * empty string.
 */
package com.ixnodor.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult2 {
	public int code;
	public String msg;

	public ApiResult2(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	/**
	 * Any code other than 2 counts as success, including a missing code key, which optInt reads as
	 * 0.
	 */
	public boolean isSuccess() {
		if (code != 2)
			return true;
		else
			return false;
	}

	public static ApiResult2 parse(String jsonStr) throws JSONException {
		ApiResult2 result = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			if (json != null) {
				result = new ApiResult2(json.optInt("code"),
						json.optString("msg"));
			}
		}
		return result;
	}
}
