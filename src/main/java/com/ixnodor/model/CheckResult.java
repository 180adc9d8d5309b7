/*
 * Turns a response body into its top-level "code" plus the boolean "check" flag from its "resp"
 * object.
 */
package com.ixnodor.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckResult {
	public int code;
	public boolean checked;
	
	public CheckResult(int code, boolean checked) {
		this.code    = code;
		this.checked = checked;
	}

	public boolean isSuccess(){
		// Only code 2 counts as failure. Every other value counts as success, including 0 when
		// "code" is absent.
		return this.code != 2;
	}
	
	public static CheckResult parse(String jsonString) throws JSONException{
		CheckResult result = null;
		// Returns null for a null or empty string and also when "resp" is missing, so callers must
		// null-check. Malformed text throws JSONException.
		if(TextUtils.isEmpty(jsonString))return result;
		final JSONObject json = new JSONObject(jsonString);
		if(json == null)return result;
		final JSONObject resp = json.optJSONObject("resp");
		if(resp == null) return null;
		result = new CheckResult(json.optInt("code"), resp.optBoolean("check"));
		return result;
	}
}
