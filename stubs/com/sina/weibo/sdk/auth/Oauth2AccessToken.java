// Stand-in for the Weibo Android SDK 2.x auth.Oauth2AccessToken (the obfuscated a.b with the real
// method names).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken extends com.sina.weibo.sdk.a.b {

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        // A null bundle gives an empty token that is never valid here, where the SDK returns null.
        if (values != null) {
            token.b(values.getString("uid", ""));
            token.c(values.getString("access_token", ""));
            String expiresIn = values.getString("expires_in");
            if (!TextUtils.isEmpty(expiresIn) && TextUtils.isDigitsOnly(expiresIn)) {
                token.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
            }
        }
        return token;
    }

    public boolean isSessionValid() {
        return a();
    }
}
