package com.ixnodor.model;

import com.ixnodor.error.ErrorCodeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a profile's open id, nickname, numeric sex and head image URL. The static parse builds a
 * new instance from raw text, while parseJson fills an existing one. Both read "openid",
 * "nickname", "sex" and "headimgurl", so missing keys give "" or 0.
 */
public class WechatUserInfo extends JsonModel {

	private static final long serialVersionUID = 3399075936783379966L;

	public String openId;
	public String nickname;
	public int sex;
	public String headImgUrl;
	
	public static WechatUserInfo parse(String dataStr) throws JSONException, ErrorCodeException {
		WechatUserInfo result = new WechatUserInfo();
		JSONObject json = new JSONObject(dataStr);
		result.nickname = json.optString("nickname");
		result.openId = json.optString("openid");
		result.headImgUrl = json.optString("headimgurl");
		// sex is kept as the raw integer. User.genderFromCode can map it, turning 1 into "male"
		// and any other value into "female".
		result.sex = json.optInt("sex");
		return result;
	}
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		this.openId = json.optString("openid");
		this.nickname = json.optString("nickname");
		this.sex = json.optInt("sex");
		this.headImgUrl = json.optString("headimgurl");
	}
}
