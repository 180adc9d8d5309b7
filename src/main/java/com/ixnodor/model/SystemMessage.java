/*
 * Models a system message read from JSON, including two images described by the "imgSize" and
 * "aImgSize" strings. parseList unwraps resp.systemMessages and parseArray converts each element.
 * parseJson copies the fields, hashes the cache key, and splits each size string on '*' into an
 * integer width and height.
 */
package com.ixnodor.model;

import android.text.TextUtils;

import com.ixnodor.util.FilenameHasher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessage extends JsonModel{

	private static final long serialVersionUID = -4311037135302971907L;

	public int type;
	/**
	 * createDate is a boxed Long, but parseJson assigns it from optLong, so after parsing it holds
	 * 0 rather than null when the key is absent.
	 */
	public Long createDate;
	public String content;
	public String title;
	public String aImg;			//活动图地址
	public String jump;
	public String jumpType;		//跳转类型
	public String url;
	public String createBy;
	public String cacheKey;
	public String imgSize;
	public String suffix;
	public int width;
	public int height;
	public String aImgUrl;
	public String aImgSize;
	public int aWidth;
	public int aHeight;
	
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		this.itemId = json.optString("id");
		this.content = json.optString("content");
		this.jump    = json.optString("jump");
		this.url     = json.optString("url");
		this.cacheKey = FilenameHasher.hashKey(json.optString("cacheKey"));
		this.imgSize  = json.optString("imgSize");
		this.suffix   = json.optString("suffix");
		this.createBy = json.optString("createBy");
		this.type     = json.optInt("type");
		this.createDate = json.optLong("createDate");
		this.title      = json.optString("title");
		this.aImg      = json.optString("aImg");
		this.aImgUrl   = json.optString("aImgUrl");
		this.aImgSize  = json.optString("aImgSize");
		this.jumpType  = json.optString("jumpType");
		// Both sizes are parsed in one try block. "640*480" gives width 640 and height 480. A
		// malformed or empty size ends the block silently, leaving unassigned dimensions at 0 on a
		// new object. If imgSize fails, aImgSize is never parsed.
		try {
			// split takes a regular expression, so the asterisk is escaped.
			String [] wh = this.imgSize.split("\\*");
			this.width  = Integer.parseInt(wh[0]);
			this.height = Integer.parseInt(wh[1]);
			wh = this.aImgSize.split("\\*");
			this.aWidth  = Integer.parseInt(wh[0]);
			this.aHeight = Integer.parseInt(wh[1]);
		} catch (Exception e) {
		}
	}

	public static List<SystemMessage> parseList(String jsonString) throws JSONException{
		if(TextUtils.isEmpty(jsonString)){
			return null;
		}
		JSONObject json = new JSONObject(jsonString);
		// The body must contain a "resp" object, because it is dereferenced directly.
		return parseArray(json.optJSONObject("resp").optJSONArray("systemMessages"));
	}
	
	public static List<SystemMessage> parseArray(JSONArray array) throws JSONException{
		// A null or empty array yields null rather than an empty list, so callers must null-check.
		if(array == null || array.length() < 1){
			return null;
		}
		List<SystemMessage> messageList = new ArrayList<SystemMessage>();
		SystemMessage message = null;
		for(int i = 0 ; i < array.length() ; i++){
			message = new SystemMessage();
			message.parseJson(array.optJSONObject(i));
			messageList.add(message);
		}
		return messageList;
	}
}
