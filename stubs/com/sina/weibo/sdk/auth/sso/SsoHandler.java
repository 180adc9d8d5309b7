// Stand-in for the Weibo Android SDK 2.x auth.sso.SsoHandler (the obfuscated a.a.a with the real
// listener type).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler extends com.sina.weibo.sdk.a.a.a {

    public SsoHandler(Activity activity, WeiboAuth auth) {
        super(activity, auth);
    }

    /**
     * Unlike the SDK, no Weibo client or web page opens, and onCancel and onWeiboException are
     * never reached from here.
     */
    public void authorize(final WeiboAuthListener listener) {
        a(new com.sina.weibo.sdk.a.c() {
            public void a(Bundle values) {
                listener.onComplete(values);
            }

            public void a() {
                listener.onCancel();
            }

            public void a(com.sina.weibo.sdk.d.c e) {
                listener.onWeiboException(e instanceof WeiboException ? (WeiboException) e
                        : new WeiboException(e.getMessage()));
            }
        });
    }
}
