/*
 * Parses a comment-kind message, which Message2.parseList also uses for the share and delete
 * types. Author fields come from the same flat object, with userId overriding the user's id.
 */
package com.ixnodor.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentMessage extends Message2 {

	private static final long serialVersionUID = -5894949988001940852L;
	public String relatedId;
	public Image coverImage;
	public String comment;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		if (json != null) {
			messageId = json.optString("id");
			relatedId = json.optString("relatedId");
			comment = json.optString("comment");
			user = new User();
			user.parseJson(json);
			user.itemId = json.optString("userId");
			JSONArray array = json.optJSONArray("coverImages");
			// coverImage is always created, so it is non-null even when coverImages is missing or
			// empty; only the first element is read.
			coverImage = new Image();
			if (array != null && array.length() > 0) {
				coverImage.parseJson(array.optJSONObject(0));
			}
			type = json.optInt("type");
			createDate = json.optLong("createDate");
		}
	}

}
