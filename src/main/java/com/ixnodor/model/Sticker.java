/*
 * Parses stickers from a reply whose code must be 20000, reading the array under resp.stickers.
 * Each sticker keeps hashed cache and view keys with their URLs, flags, and a size split into
 * width and height.
 */
package com.ixnodor.model;

import android.text.TextUtils;

import com.ixnodor.error.ErrorCodeException;
import com.ixnodor.util.FilenameHasher;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sticker implements Serializable {

    private static final long serialVersionUID = 1L;
    public String cacheKey;
    public String cacheUrl;
    public String viewKey;
    public String viewUrl;
    public String id;
    public String name;
    public boolean fullScreen;
    public boolean praise;
    public String stickerTypeId;
    public int weight;
    public int deleteFlag;
    public int width;
    public int level;
    /**
     * parseJson does not set this, so it stays 0.
     */
    public int sortOrder;
    public String size; // "宽*高"
    public int height;

    /**
     * Returns null for null or empty text, and a code other than 20000 throws ErrorCodeException
     * with that code, so callers can tell no data apart from a failed request.
     */
    public static ArrayList<Sticker> parseResponse(String response) throws Exception {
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
        return parseList(resp.optJSONArray("stickers"));
    }

    /**
     * Builds one Sticker per element, in array order.
     */
    public static ArrayList<Sticker> parseList(JSONArray array) throws JSONException {
        ArrayList<Sticker> stickers = new ArrayList<Sticker>();
        for (int i = 0; i < array.length(); i++) {
            Sticker sticker = new Sticker();
            JSONObject jsonObject = array.optJSONObject(i);
            sticker.parseJson(jsonObject);
            stickers.add(sticker);
        }
        return stickers;
    }

    public void parseJson(JSONObject json) throws JSONException {
        this.id = json.optString("id");
        this.stickerTypeId = json.optString("stickerTypeId");
        this.weight = json.optInt("weight");
        // Both keys go through FilenameHasher.hashKey, so the fields hold its results rather than
        // the keys as sent.
        this.cacheKey = FilenameHasher.hashKey(json.optString("cacheKey"));
        this.cacheUrl = json.optString("cacheUrl");
        this.viewKey = FilenameHasher.hashKey(json.optString("viewKey"));
        this.viewUrl = json.optString("viewUrl");
        this.name = json.optString("name");
        // Read from the delFlag key.
        this.deleteFlag = json.optInt("delFlag");
        this.level = json.optInt("level");
        this.size = json.optString("size");
        // fullScreen arrives as a number: any non-zero value means true, and a missing key counts
        // as 0.
        this.fullScreen = json.optInt("fullScreen", 0) != 0;
        this.praise = json.optBoolean("praise");
        try {
            // "200*150" gives a width of 200 and a height of 150.
            String[] str = size.split("\\*");
            this.width = Integer.parseInt(str[0]);
            this.height = Integer.parseInt(str[1]);
        } catch (Exception e) {
            // a missing or malformed size leaves width and height unchanged
        }
    }


}
