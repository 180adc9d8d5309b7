/*
 * Parses a status response into its code and message plus the "cacheKey" and "headUrl" values of
 * its "resp" object. The constructor hashes the cache key through FilenameHasher. isSuccess treats
 * any code except 2 as success.
 */
package com.ixnodor.model;

import android.text.TextUtils;
import android.util.Log;

import com.ixnodor.util.FilenameHasher;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResult {
	public int    code;
	public String message;
	public String cacheKey;
	public String headUrl;

	public StatusResult(int code,
						String message,
						String cacheKey,
						String headUrl){
		this.code    = code;
		this.message = message;
		// The constructor stores the hashed key, so passing an already hashed value hashes it
		// again.
		this.cacheKey = FilenameHasher.hashKey(cacheKey);
		this.headUrl = headUrl;
	}
	
	public boolean isSuccess(){
		return this.code != 2;
	}
	
	public static StatusResult parse(String jsonString) throws JSONException {
		// The raw body is logged at info level before it is checked for emptiness.
		Log.i(StatusResult.class.getSimpleName(),jsonString);
		StatusResult result = null;
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		final JSONObject json = new JSONObject(jsonString);
		final int code = json.optInt("code");
		final String msg = json.optString("msg");
		// The body must contain a "resp" object, because its values are read without a null check.
		// A missing "code" reads as 0.
		final JSONObject resp = json.optJSONObject("resp");
		final String cacheKey = resp.optString("cacheKey");
		final String headUrl = resp.optString("headUrl");
		result = new StatusResult(code,msg,cacheKey,headUrl);
		return result;
	}
}
