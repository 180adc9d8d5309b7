/*
 * Parses topics from a reply whose code must be 20000 and whose array sits as text under
 * resp.data. Each topic has an id, name, pid, intro and surface image URL.
 */
package com.ixnodor.model;

import com.ixnodor.error.ErrorCodeException;
import com.ixnodor.util.FilenameHasher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicInfo {

    public long id;
    /**
     * parseJson does not set title or count, so they keep null and 0.
     */
    public String title;
    public String cacheKey;
    public String name;
    public String pid;
    public String intro;
    public String surfaceImageUrl;
    public int count;

    public void parseJson(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.optLong("id");
        this.surfaceImageUrl = jsonObject.optString("surfaceImg");
        // The cache key is derived from the surface image URL itself, hashed by
        // FilenameHasher.hashKey, rather than from a separate key.
        this.cacheKey = FilenameHasher.hashKey(surfaceImageUrl);
        this.name = jsonObject.optString("name");
        this.pid = jsonObject.optString("pid");
        this.intro = jsonObject.optString("intro");
    }

    public static List<TopicInfo> parseList(String result) throws JSONException,
            ErrorCodeException {
        List<TopicInfo> list = new ArrayList<TopicInfo>();
        JSONObject json = new JSONObject(result);
        int code = json.optInt("code");
        if (code != 20000) {
            throw new ErrorCodeException(code, "请求失败" + code);
        }
        JSONObject resp_data = json.optJSONObject("resp");
        // The array is fetched as text and parsed again; an absent data key gives empty text,
        // which makes new JSONArray throw JSONException.
        String data = resp_data.optString("data");
        JSONArray jSONArray = new JSONArray(data);
        if (jSONArray != null && jSONArray.length() > 0) {
            for (int i = 0; i < jSONArray.length(); i++) {
                TopicInfo topic = new TopicInfo();
                JSONObject jsonObject = jSONArray.optJSONObject(i);
                topic.parseJson(jsonObject);
                list.add(topic);
            }
        }
        return list;
    }

}
