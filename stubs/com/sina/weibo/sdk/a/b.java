// Stand-in for the Weibo Android SDK 2.x auth.Oauth2AccessToken under its obfuscated name a.b:
// uid, token and expiry time. auth.Oauth2AccessToken extends it, so either name fits both.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class b {

    private String uid = "";
    private String token = "";
    private long expiresTime;

    /** parseAccessToken: reads "uid", "access_token" and "expires_in" (seconds from now). */
    public static b a(Bundle values) {
        return Oauth2AccessToken.parseAccessToken(values);
    }

    /** isSessionValid: a token that has not expired. */
    public boolean a() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    /** getUid */
    public String c() {
        return uid;
    }

    /** getToken */
    public String d() {
        return token;
    }

    /** getExpiresTime, in milliseconds since the epoch */
    public long f() {
        return expiresTime;
    }

    /** setUid */
    public void b(String uid) {
        this.uid = uid;
    }

    /** setToken */
    public void c(String token) {
        this.token = token;
    }

    /** setExpiresTime */
    public void a(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
