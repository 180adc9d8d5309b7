// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent. There is no QQ client or server:
// signing in answers, on the main thread, with a new token for this device's QQ account, whose open
// id is made at the first sign-in with an app id and kept in shared preferences.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class Tencent {

    /** Lifetime of a token, in seconds (90 days). */
    private static final String EXPIRES_IN = "7776000";

    private final Context context;
    private final QQToken token;

    private Tencent(String appId, Context context) {
        this.context = context;
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }

    /** The listener gets {"ret":0, "openid", "access_token", "expires_in"}. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId());
            response.put("access_token", randomHex(16));
            response.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    private String openId() {
        SharedPreferences prefs = context.getSharedPreferences("tencent_sdk_standin", Context.MODE_PRIVATE);
        String key = "openid_" + token.getAppId();
        String openId = prefs.getString(key, null);
        if (openId == null) {
            openId = randomHex(16).toUpperCase();
            prefs.edit().putString(key, openId).commit();
        }
        return openId;
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
