/*
 * Holds one account binding entry (id, type, uid, createDate) and parses a list of them from
 * "resp.userBindings.list". Each level of that path is null-checked, so a missing level gives an
 * empty list instead of an exception.
 */
package com.ixnodor.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBinding {
	private String id;// 用户绑定信息id
	private String type;// 绑定类型
	private String uid;// 绑定uid
	private String createDate;// 绑定时间

	/**
	 * Invalid JSON text is caught, its stack trace printed, and an empty list is returned, so the
	 * result is never null.
	 */
	public static ArrayList<UserBinding> parseList(String respBody){
		ArrayList<UserBinding> result = new ArrayList<UserBinding>();
		try {
			JSONObject json = new JSONObject(respBody);
			JSONObject resp = json.optJSONObject("resp");
			JSONObject userBindingsObj = resp == null ? null : resp.optJSONObject("userBindings");
			JSONArray array = userBindingsObj == null ? null : userBindingsObj.optJSONArray("list");
			// The null check on array sits in the loop condition, so a missing list simply skips
			// the loop.
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject userBindingObj = array.optJSONObject(i);

				UserBinding userbinding = new UserBinding();
				// Missing keys become empty strings through optString.
				userbinding.setId(userBindingObj.optString("id"));
				userbinding.setType(userBindingObj.optString("type"));
				userbinding.setUid(userBindingObj.optString("uid"));
				userbinding.setCreateDate(userBindingObj.optString("createDate"));

				result.add(userbinding);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

}
