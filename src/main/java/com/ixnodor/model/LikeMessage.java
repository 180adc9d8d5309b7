/*
 * Parses a like message: the author comes from the same flat object with userId as the id,
 * followed by the related item id and a cover taken from the first coverImages element.
 */
package com.ixnodor.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeMessage extends Message2 {

	private static final long serialVersionUID = 4889088428225159348L;

	public String relatedId;
	public Image coverImage;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		if (json != null) {
			messageId = json.optString("id");
			user = new User();
			user.parseJson(json);
			user.itemId = json.optString("userId");
			relatedId = json.optString("relatedId");
			JSONArray array = json.optJSONArray("coverImages");
			// Created before the check, so coverImage is non-null even when no cover array is
			// present.
			coverImage = new Image();
			if (array != null && array.length() > 0) {
				coverImage.parseJson(array.optJSONObject(0));
			}
			type = json.optInt("type");
			createDate = json.optLong("createDate");
		}
	}

}
