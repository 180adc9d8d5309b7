/*
 * Parses a named link with an id, name and url; parseArray maps each array element to a Link.
 */
package com.ixnodor.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Link extends JsonModel {
	private static final long serialVersionUID = -2033290350673510155L;

	public String name;
	public String url;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		itemId = json.optString("id");
		name = json.optString("name");
		url = json.optString("url");
	}

	public static ArrayList<Link> parseArray(JSONArray array)
			throws JSONException {
		// A null array gives null rather than an empty list, and each element has to be a JSON
		// object because parseJson reads it directly.
		if (array == null)
			return null;
		ArrayList<Link> links = new ArrayList<Link>();
		for (int i = 0; i < array.length(); i++) {
			Link link = new Link();
			link.parseJson(array.optJSONObject(i));
			links.add(link);
		}
		return links;
	}
}
