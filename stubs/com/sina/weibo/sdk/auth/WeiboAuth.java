// Stand-in for the Weibo Android SDK 2.x auth.WeiboAuth (same thing as the obfuscated a.a_2).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth extends com.sina.weibo.sdk.a.a_2 {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        super(context, appKey, redirectUrl, scope);
    }
}
