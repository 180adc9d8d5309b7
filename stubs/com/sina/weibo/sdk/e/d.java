// Stand-in for the Weibo Android SDK 2.x openapi.LogoutAPI under its obfuscated name e.d. There is
// no Weibo server: logging out answers {"result":"true"} on the main thread, and the app then
// clears its stored token.
package com.sina.weibo.sdk.e;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class d {

    public d(Context context, String appKey, Oauth2AccessToken token) {
    }

    /** logout */
    public void a(final com.sina.weibo.sdk.net.e listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.a("{\"result\":\"true\"}");
            }
        });
    }
}
