/*
 * Parses a list of start pages from a reply whose code must be 20000. Each page has an id, name,
 * description, start and end time, hashed image key, type, link and image URL.
 */
package com.ixnodor.model;

import com.ixnodor.error.ErrorCodeException;
import com.ixnodor.util.FilenameHasher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartPage implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
    public String description;
    public long startTime;
    public long endTime;
    public String imageKey;
    public String type;
    public String link;
    public String imageUrl;
    /**
     * parseJson does not read this, so it stays 0 after parsing.
     */
    public int sortOrder;


    public void parseJson(JSONObject jsonObj) throws JSONException {
        this.id = jsonObj.optInt("id");
        this.name = jsonObj.optString("name");
        this.description = jsonObj.optString("description");
        this.startTime = jsonObj.optLong("startTime");
        this.endTime = jsonObj.optLong("endTime");
        // The raw imageKey goes through FilenameHasher.hashKey, so the field holds that result,
        // not the key as sent.
        this.imageKey = FilenameHasher.hashKey(jsonObj.optString("imageKey"));
        this.type = jsonObj.optString("type");
        this.link = jsonObj.optString("link");
        this.imageUrl = jsonObj.optString("imageUrl");

    }

    public static List<StartPage> parseList(String result) throws JSONException,
            ErrorCodeException {
        List<StartPage> list = new ArrayList<StartPage>();
        JSONObject json = new JSONObject(result);
        int code = json.optInt("code");
        // Any other code throws ErrorCodeException carrying the code, before the payload is read.
        if (code != 20000) {
            throw new ErrorCodeException(code, "请求失败" + code);
        }
        JSONObject resp_data = json.optJSONObject("resp");
        // startPages is read back as text and parsed again. An absent value gives empty text,
        // which makes new JSONArray throw JSONException, while an empty array yields an empty
        // list.
        String data = resp_data.optString("startPages");
        JSONArray jSONArray = new JSONArray(data);
        if (jSONArray != null && jSONArray.length() > 0) {
            for (int i = 0; i < jSONArray.length(); i++) {
                StartPage startPage = new StartPage();
                JSONObject jsonObject = jSONArray.optJSONObject(i);
                startPage.parseJson(jsonObject);
                list.add(startPage);
            }
        }
        return list;
    }


}
