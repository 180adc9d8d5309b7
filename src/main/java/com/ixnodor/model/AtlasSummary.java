/*
 * Reads a flat album summary object in which the counters, text fields and top come from
 * like-named keys and id is stored as itemId.
 */
package com.ixnodor.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AtlasSummary extends JsonModel {
	private static final long serialVersionUID = -785461254646416576L;

	public String content;

	public String location;

	public String createBy;

	public Long createDate;

	public int imageNum;

	public int praiseNum;

	public int commentNum;

	public int shareNum;

	public int top;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		itemId = json.optString("id");
		location = json.optString("location");
		content = json.optString("content");
		createBy = json.optString("createBy");
		imageNum = json.optInt("imageNum");
		praiseNum = json.optInt("praiseNum");
		commentNum = json.optInt("commentNum");
		shareNum = json.optInt("shareNum");
		top = json.optInt("top");
		// optLong yields 0 when createDate is absent, so this boxed field is non-null after
		// parsing.
		createDate = json.optLong("createDate");
	}
}
