/*
 * Pairs a user with that user's items, held as parallel lists of covers and atlas summaries built
 * from the same JSON object. parseList reads the users from "resp.users" and converts each one
 * through parseJson.
 */
package com.ixnodor.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFeed extends JsonModel{

	private static final long serialVersionUID = 5692668232633055926L;
	public User user;
	public ArrayList<AtlasSummary> atlases;
	public ArrayList<Image> covers;
	
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		this.user = new User();
		// The whole object is also parsed as the User. If it has non-null "items", User.parseJson
		// fills the user's own atlasList and coverList as well as this feed's lists.
		this.user.parseJson(json);
		JSONArray items = json.optJSONArray("items");
		this.atlases = new ArrayList<AtlasSummary>();
		this.covers  = new ArrayList<Image>();
		// The cover at index i is the first entry of item i's "coverKey" array, so covers.get(i)
		// and atlases.get(i) describe the same item. A missing "items" leaves both lists empty,
		// never null.
		for(int i = 0 ; items != null && i < items.length() ; i++){
			Image cover = new Image();
			cover.parseJson(items.optJSONObject(i).optJSONArray("coverKey").optJSONObject(0));
			AtlasSummary atlas = new AtlasSummary();
			atlas.parseJson(items.optJSONObject(i).optJSONObject("atlas"));
			this.covers.add(cover);
			this.atlases.add(atlas);
		}
	}
	
	public static ArrayList<UserFeed> parseList(String jsonString){
		if(TextUtils.isEmpty(jsonString))return null;
		ArrayList<UserFeed> result = new ArrayList<UserFeed>();
		try {
			JSONObject json = new JSONObject(jsonString);
			// getJSONObject and getJSONArray throw when "resp" or "users" is missing. The catch
			// turns that into an empty list, while empty input returns null.
			JSONArray array = json.getJSONObject("resp").getJSONArray("users");
			for(int i = 0 ; i < array.length() ; i ++){
				UserFeed userFeed = new UserFeed();
				userFeed.parseJson(array.optJSONObject(i));
				result.add(userFeed);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
