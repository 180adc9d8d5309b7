/*
 * Holds the fields of a token response read from JSON. The static parse builds a new instance from
 * raw text, while parseJson fills an existing instance from an already parsed object. Both read
 * the same six keys with optString, so a missing key becomes an empty string rather than null.
 * "expires_in" is kept as text even when the JSON gives it as a number.
 */
package com.ixnodor.model;

import com.ixnodor.error.ErrorCodeException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessToken extends JsonModel {

	private static final long serialVersionUID = -3433098851047697688L;

	public String accessToken;
	public String expiresIn;
	public String refreshToken;
	public String openId;
	public String scope;
	public String unionId;
	
	/*
	* { "access_token":"ACCESS_TOKEN", "expires_in":EXPIRES_IN, "refresh_token":"REFRESH_TOKEN",
	* "openid":"OPENID", "scope":"SCOPE", "unionid":"UNIONID"
	* }
	*/
	public static AccessToken parse(String dataStr) throws JSONException, ErrorCodeException {
		AccessToken result = new AccessToken();
		// Throws JSONException if dataStr is not JSON object text. No response code is checked, so
		// an error body yields an instance with empty fields.
		JSONObject json = new JSONObject(dataStr);
		result.accessToken = json.optString("access_token");
		result.expiresIn = json.optString("expires_in");
		result.refreshToken = json.optString("refresh_token");
		result.openId = json.optString("openid");
		result.scope = json.optString("scope");
		result.unionId = json.optString("unionid");
		return result;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		this.accessToken = json.optString("access_token");
		this.expiresIn = json.optString("expires_in");
		this.refreshToken = json.optString("refresh_token");
		this.openId = json.optString("openid");
		this.scope = json.optString("scope");
		this.unionId = json.optString("unionid");
	}
}
