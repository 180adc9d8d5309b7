/*
 * Parses sticker types from a reply whose code must be 20000, reading the array under
 * resp.stickerTypes into objects with an id, weight, hashed cache key, cache URL and name.
 */
package com.ixnodor.model;

import android.text.TextUtils;

import com.ixnodor.error.ErrorCodeException;
import com.ixnodor.util.FilenameHasher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerType {

    public String cacheKey;
    public String cacheUrl;
    public String id;
    public String name;
    public int weight;
    /**
     * parseJson does not read this, so it stays 0.
     */
    public int sortOrder;

    /**
     * Returns null for null or empty text and throws ErrorCodeException carrying the code for any
     * code but 20000; otherwise returns the result of parseList.
     */
    public static ArrayList<StickerType> parseResponse(String response) throws Exception {
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        final JSONObject root = new JSONObject(response);
        final int code = root.optInt("code");
        final int success = 20000;
        if (code != success) {
            throw new ErrorCodeException(code, "请求失败" + code);
        }
        final JSONObject resp = root.optJSONObject("resp");
        return parseList(resp.optJSONArray("stickerTypes"));
    }

    public static ArrayList<StickerType> parseList(JSONArray array) throws JSONException {
        ArrayList<StickerType> stickers = new ArrayList<StickerType>();
        for (int i = 0; i < array.length(); i++) {
            StickerType sticker = new StickerType();
            JSONObject jsonObject = array.optJSONObject(i);
            sticker.parseJson(jsonObject);
            stickers.add(sticker);
        }
        return stickers;
    }

    public void parseJson(JSONObject json) throws JSONException {
        this.id = json.optString("id");
        this.weight = json.optInt("weight");
        // The stored key is the result of FilenameHasher.hashKey, not the cacheKey as sent.
        this.cacheKey = FilenameHasher.hashKey(json.optString("cacheKey"));
        this.cacheUrl = json.optString("cacheUrl");
        this.name = json.optString("name");
    }
}
