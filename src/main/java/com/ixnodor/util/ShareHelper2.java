package com.ixnodor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnodor.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the profiles of chat peers (id, nickname, signature, avatar url and cache key) in preferences,
 * so the chat list and chat screen can show a peer's name and avatar by the IM user name (= user id).
 */
public class ShareHelper2 {

    private static final String PREFS = "chat_peers";

    private final SharedPreferences prefs;

    public ShareHelper2(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveUser(String id, String nickname, String signature, String headUrl, String cacheKey) {
        if (id == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("nickname", nickname);
            json.put("content", signature);
            json.put("headUrl", headUrl);
            json.put("cacheKey", cacheKey);
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString(id, json.toString()).commit();
    }

    /** The saved profile of the user with this id, or null. */
    public User getUser(String id) {
        String saved = id == null ? null : prefs.getString(id, null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            User user = new User();
            user.itemId = json.optString("id");
            user.nickname = json.optString("nickname");
            user.content = json.optString("content");
            user.headUrl = json.optString("headUrl");
            user.cacheKey = json.optString("cacheKey");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
