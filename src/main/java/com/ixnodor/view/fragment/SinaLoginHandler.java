/*
 * Takes a Sina Weibo user profile as a JSON string in message 0 and passes the id, name, avatar
 * URL, gender and description to uploadUserInfo with login type "sina". Other message codes are
 * ignored, and a string that is not valid JSON is printed and dropped.
 */
package com.ixnodor.view.fragment;

import android.os.Handler;
import android.os.Message;

import com.ixnodor.model.User;

import org.json.JSONException;
import org.json.JSONObject;

class SinaLoginHandler extends Handler {
    final UserLoginFragment fragment;

    SinaLoginHandler(UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            String jsStr = msg.obj.toString();
            try {
                JSONObject result = new JSONObject(jsStr);
                String userName = result.optString("name");
                // The idstr field is passed to uploadUserInfo as the account id.
                String token = result.optString("idstr");
                String portrait = result.optString("profile_image_url");
                String desc = result.optString("description");
                // The gender is mapped from a letter code through genderFromLetter.
                fragment.uploadUserInfo(token, portrait, userName, User.genderFromLetter(result.optString("gender")), "sina",desc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
