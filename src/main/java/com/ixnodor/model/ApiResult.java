/*
 * Turns a JSON reply shaped like the sample into a numeric code and a boolean result. parse
 * returns null for null or empty text and when there is no resp object, and throws JSONException
 * for text that is not a JSON object.
 */
package com.ixnodor.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

//{
//	"code": "20000",
//	"resp": {
//		"result": true
//			}
//}

public class ApiResult {
    public int code;
    public boolean result;

    public ApiResult(int code, boolean result) {
        this.code = code;
        this.result = result;
    }

    public static ApiResult parse(String result) throws JSONException {
        ApiResult apiResult = null;
        if (TextUtils.isEmpty(result)) {
            return apiResult;
        }
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject != null) {
            JSONObject jsonObjectResp = jsonObject.optJSONObject("resp");
            if (jsonObjectResp != null) {
                // optInt turns the quoted "20000" into 20000; missing keys give 0 and false.
                apiResult = new ApiResult(jsonObject.optInt("code"), jsonObjectResp.optBoolean("result"));
            }
        }
        return apiResult;
    }

}
