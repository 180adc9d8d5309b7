/*
 * Reads two avatar URLs, a nickname and a gender from a JSON profile.
 */
package com.ixnodor.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ user profile: avatar URLs, nickname and gender.
 */
public class QqUserInfo {

    public String figureUrl1;
    public String figureUrl2;
    public String nickname;
    public String gender;

    /**
     * Returns null, after printing the stack trace, when the text is not a JSON object.
     */
    public static QqUserInfo parse(String result) {
        QqUserInfo qqUserInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            qqUserInfo = parseJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return qqUserInfo;
    }

    /**
     * Returns null only for a null object; missing keys become empty strings through optString.
     */
    public static QqUserInfo parseJson(JSONObject jsonObject) {
        QqUserInfo qqUserInfo = null;
        if (jsonObject == null) {
            return qqUserInfo;
        }
        qqUserInfo = new QqUserInfo();
        qqUserInfo.figureUrl1 = jsonObject.optString("figureurl_qq_1");
        qqUserInfo.figureUrl2 = jsonObject.optString("figureurl_qq_2");
        qqUserInfo.nickname = jsonObject.optString("nickname");
        qqUserInfo.gender = jsonObject.optString("gender");
        return qqUserInfo;
    }

}
