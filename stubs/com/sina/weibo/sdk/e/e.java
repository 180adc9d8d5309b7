// Stand-in for the Weibo Android SDK 2.x openapi.StatusesAPI under its obfuscated name e.e. There
// is no Weibo server: a post answers complete on the main thread with the status made here.
package com.sina.weibo.sdk.e;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class e {

    private final Oauth2AccessToken token;

    public e(Context context, String appKey, Oauth2AccessToken token) {
        this.token = token;
    }

    /** upload(status text, picture, latitude, longitude, listener) */
    public void a(String content, Bitmap bitmap, String lat, String lon, final RequestListener listener) {
        final JSONObject status = new JSONObject();
        try {
            status.put("id", System.currentTimeMillis());
            status.put("text", content);
            status.put("uid", token == null ? "" : token.c());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete(status.toString());
            }
        });
    }
}
