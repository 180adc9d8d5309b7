/*
 * Builds Category objects, each holding an id, a name and an index, from a JSON array of objects.
 */
package com.ixnodor.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category extends JsonModel {
    private static final long serialVersionUID = -6276857953855448396L;
    public String name;
    public int index;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // The id is stored in itemId, a field of JsonModel; absent keys give an empty string or 0.
        this.itemId = jsonObject.optString("id");
        this.name = jsonObject.optString("name");
        this.index = jsonObject.optInt("index");
    }


    /**
     * Returns null for null or empty text and for an empty array, so callers must handle null
     * rather than an empty list; text that is not a JSON array throws JSONException.
     */
    public static List<Category> parseList(String result) throws JSONException {
        List<Category> list = null;
        JSONArray jsonArray = null;
        if (!TextUtils.isEmpty(result)) {
            jsonArray = new JSONArray(result);
            if (jsonArray != null && jsonArray.length() >= 1)
                list = parseArray(jsonArray);
        }
        return list;
    }

    public static List<Category> parseArray(JSONArray json) {
        List<Category> categories = new ArrayList<Category>();
        // A JSONException stops the loop, and the categories parsed before it are returned.
        try {
            for (int i = 0; i < json.length(); i++) {
                Category category = new Category();
                category.parseJson(json.optJSONObject(i));
                categories.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }


}
