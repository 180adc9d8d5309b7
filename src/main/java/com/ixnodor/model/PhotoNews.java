/*
 * Parses a photo-publish entry of the friend feed in the same way as AlbumNews: author fields come
 * from the same flat object, and each complexImages element becomes a NewsImage.
 */
package com.ixnodor.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoNews extends FriendNews {

	private static final long serialVersionUID = -5894949988001940852L;
	public ArrayList<NewsImage> images = new ArrayList<NewsImage>();

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		if (json != null) {
			newsId = json.optString("id");
			user = new User();
			user.parseJson(json);
			user.itemId = json.optString("userId");
			JSONArray array = json.optJSONArray("complexImages");
			// Images are appended to the list, so parseFriendNews can later add the images of
			// merged entries; a non-object element makes getJSONObject throw.
			if (array != null && array.length() > 0) {
				for (int i = 0, length = array.length(); i < length; i++) {
					NewsImage ni = new NewsImage();
					images.add(ni.parse(array.getJSONObject(i)));
				}
			}
			type = json.optInt("type");
			createDate = json.optLong("createDate");
		}
	}

}
