/*
 * A FriendNews with one acting user plus a list of further users, all parsed from one JSON object.
 * parseJson fills the inherited newsId, user, type and createDate, then appends each entry of
 * "complexUsers" as a User. A null object leaves everything untouched.
 */
package com.ixnodor.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplexUserNotice extends FriendNews {
	private static final long serialVersionUID = 4148013050499354801L;
	
	public ArrayList<User> complexUsers;
	
	public ComplexUserNotice() {
		complexUsers = new ArrayList<User>();
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		if(json != null){
			super.newsId = json.optString("id");
			super.user = new User();
			// The acting User is parsed from the notice object itself, so its itemId first takes
			// the notice's "id"; the next line overwrites it with "userId".
			super.user.parseJson(json);
			super.user.itemId = json.optString("userId");
			super.type = json.optInt("type");
			super.createDate = json.optLong("createDate");
			JSONArray complexList = json.optJSONArray("complexUsers");
			if(complexList != null && complexList.length() > 0){
				// Entries are appended to the list created in the constructor, so calling
				// parseJson twice on one instance accumulates users.
				for(int i = 0 ; i < complexList.length() ; i++){
					User complexuser = new User();
					complexuser.parseJson(complexList.optJSONObject(i));
					complexUsers.add(complexuser);
				}
			}
		}

	}

	


}
