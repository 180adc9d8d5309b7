/*
 * Holds one image's metadata parsed from JSON: id, hashed cache key, URL, size text with its width
 * and height, and an optional nested thumbnail parsed the same way.
 */
package com.ixnodor.model;

import android.text.TextUtils;

import com.ixnodor.util.FilenameHasher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageInfo extends JsonModel {
    private static final long serialVersionUID = 1166901343175715396L;

    public String cacheKey;

    public String url;

    /**
     * Default extension, which parseJson replaces only with a non-empty suffix.
     */
    public String suffix = "jpg";

    public String size;
    public String id;
    public long createDate;
    public String foreignId;
    public ImageInfo thumb;
    public int width;
    public int height;
    /** Name of the local file in the image folder (PreviewActivity shows it). */
    public String fileName;

    @Override
    public void parseJson(JSONObject jsonObject) {
        this.id = jsonObject.optString("id");
        String cacheKey = jsonObject.optString("cacheKey");
        this.cacheKey = FilenameHasher.hashKey(cacheKey);
        url = jsonObject.optString("url");
        size = jsonObject.optString("size");
        String suffix_ = jsonObject.optString("suffix");
        createDate = jsonObject.optLong("createDate");
        foreignId = jsonObject.optString("foreignId");
        if (!TextUtils.isEmpty(suffix_))
            suffix = suffix_;

        JSONObject json = jsonObject.optJSONObject("thumb");
        if (json != null && !json.equals("null")) {
            thumb = new ImageInfo();
            thumb.parseJson(json);
        } else {
            // Without a thumb object the image serves as its own thumbnail, so thumb is non-null
            // after parseJson.
            thumb = this;
        }
        try {
            // size has the form "width*height" and is split on a literal asterisk, so "640*480"
            // gives 640 and 480. Empty, one-part or non-numeric text throws inside the try and
            // leaves width and height as they were.
            String[] str = size.split("\\*");
            width = Integer.parseInt(str[0]);
            height = Integer.parseInt(str[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null array, otherwise one ImageInfo per element, in order.
     */
    public static ArrayList<ImageInfo> parseList(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
        for (int i = 0; i < array.length(); i++) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.parseJson(array.optJSONObject(i));
            imageInfos.add(imageInfo);
        }
        return imageInfos;
    }

}
