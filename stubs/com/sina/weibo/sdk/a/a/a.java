// Stand-in for the Weibo Android SDK 2.x auth.sso.SsoHandler under its obfuscated name a.a.a. There
// is no Weibo client or server here: signing in answers, on the main thread, with a new token for
// this device's account (utils.DeviceAccount).
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.c;
import com.sina.weibo.sdk.utils.DeviceAccount;

public class a {

    /** Lifetime of a token, in seconds (30 days). */
    private static final long EXPIRES_IN = 30L * 24 * 3600;

    private final Activity activity;
    private final a_2 auth;

    public a(Activity activity, a_2 auth) {
        this.activity = activity;
        this.auth = auth;
    }

    /** authorize: the listener gets "uid", "access_token" and "expires_in". */
    public void a(final c listener) {
        final Bundle values = new Bundle();
        values.putString("uid", DeviceAccount.uid(activity, auth.appKey));
        values.putString("access_token", DeviceAccount.newToken());
        values.putString("expires_in", String.valueOf(EXPIRES_IN));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.a(values);
            }
        });
    }

    /** authorizeCallBack: sign-in answers without a client activity, so no result is awaited. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
