// Stand-in for the Weibo Android SDK 2.x openapi.UsersAPI under its obfuscated name e.f. There is
// no Weibo server: users/show answers with the profile of this device's account, whose picture the
// app's replacement server (setting "ixnodor.server") serves.
package com.sina.weibo.sdk.e;

import android.content.Context;

import com.ixnodor.util.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class f {

    public f(Context context, String appKey, com.sina.weibo.sdk.a.b token) {
    }

    /** showSync(uid): the users/show JSON of that uid. */
    public String a(long uid) {
        try {
            JSONObject user = new JSONObject();
            user.put("id", uid);
            user.put("idstr", String.valueOf(uid));
            user.put("screen_name", "weibo_" + uid);
            user.put("name", "weibo_" + uid);
            user.put("gender", "n");
            user.put("description", "");
            String picture = ApiUrls.base() + "/thirdparty/head?type=sina&id=" + uid;
            user.put("profile_image_url", picture);
            user.put("avatar_large", picture);
            return user.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
