/*
 * Parses a follow message, which carries only the author, type and date; the author's fields come
 * from the same flat object, and userId sets the user's id.
 */
package com.ixnodor.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowMessage extends Message2 {

	private static final long serialVersionUID = 4148013050499354801L;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		if (json != null) {
			messageId = json.optString("id");
			user = new User();
			user.parseJson(json);
			user.itemId = json.optString("userId");
			type = json.optInt("type");
			createDate = json.optLong("createDate");
		}
	}

}
