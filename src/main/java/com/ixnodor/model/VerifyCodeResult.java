/*
 * Reads a response's "code" as text and, from its "resp" object, the "send" flag and the "vcode"
 * string.
 */
package com.ixnodor.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeResult extends JsonModel {

	private static final long serialVersionUID = -6806220916251026709L;

	public String resultCode;
	public boolean sent;
	public String verifyCode;
	
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		this.resultCode = json.optString("code");
		JSONObject resp = json.optJSONObject("resp");
		// Without "resp", sent stays false and verifyCode stays null.
		if(resp != null){
			this.sent = resp.optBoolean("send");
			this.verifyCode = resp.optString("vcode");
		}
	}
	
	/**
	 * Returns null both for empty input and for text that fails to parse, so a null result does
	 * not say which of the two happened.
	 */
	public static VerifyCodeResult parse(String data){
		if(TextUtils.isEmpty(data))return null;
		VerifyCodeResult result = null;
		try {
			VerifyCodeResult parsed = new VerifyCodeResult();
			parsed.parseJson(new JSONObject(data));
			result = parsed;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
