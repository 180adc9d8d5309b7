/*
 * Models a comment entry parsed from JSON. parseList unwraps resp.comments from a raw body,
 * parseArray turns each array element into a Comment, and parseJson fills the fields of one
 * element. Along the way the cache key is hashed with FilenameHasher, the "atIndex" text is parsed
 * into Category entries, and a nested "replyUser" object becomes a User.
 */
package com.ixnodor.model;

import android.text.TextUtils;

import com.ixnodor.util.FilenameHasher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment extends JsonModel{
	

	private static final long serialVersionUID = -1441813312213563724L;
	
	public String brand;
	public String location;
	public long createDate;
	public String content;
	public String userId;
	public String cacheKey;
	public String nickname;
	public String headUrl;
	public User replyUser; 
	public List<Category> atIndexes;
	public int supportCount = 0;
	/**
	 * atIndexes starts as an empty list and is replaced only when "atIndex" is non-empty.
	 */
	public Comment(){
		atIndexes = new ArrayList<Category>();
	}
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		this.itemId   = json.optString("id");
		this.brand    = json.optString("brand");
		this.location = json.optString("location");
		this.createDate = json.optLong("createDate");
		this.content    = json.optString("content");
		this.userId     = json.optString("userId");
		// The stored cacheKey is the hashed form of the JSON value, not the raw key.
		this.cacheKey   = FilenameHasher.hashKey(json.optString("cacheKey"));
		this.nickname   = json.optString("nickname");
		this.headUrl    = json.optString("headUrl");
		this.supportCount = json.optInt("support");
		// "atIndex" is read as text with optString and handed to Category.parseList, rather than
		// being read as a nested JSON array.
		String atIndexesStr = json.optString("atIndex");
		if(!TextUtils.isEmpty(atIndexesStr)){
			atIndexes = Category.parseList(atIndexesStr);
		}
		JSONObject replyJson = json.optJSONObject("replyUser");
		// replyUser stays null when there is no "replyUser" object.
		if(replyJson != null){
			replyUser = new User();
			replyUser.parseJson(replyJson);
		}
	}
	
	public static ArrayList<Comment> parseList(String jsonString) throws Exception{
		if(TextUtils.isEmpty(jsonString))return null;
		JSONObject json = new JSONObject(jsonString);
		// The body must contain a "resp" object, because the result of optJSONObject is
		// dereferenced directly.
		JSONArray array = json.optJSONObject("resp").optJSONArray("comments");
		return parseArray(array);
	}
	
	public static ArrayList<Comment> parseArray(JSONArray array) throws JSONException{
		ArrayList<Comment> comments = new ArrayList<Comment>();
		Comment comment = null;
		// Each element becomes a Comment in array order. An empty array gives an empty list, not
		// null.
		for(int i = 0 ; i < array.length(); i++){
			comment = new Comment();
			comment.parseJson(array.optJSONObject(i));
			comments.add(comment);
		}
		return comments;
	}
}
