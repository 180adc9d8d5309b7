// Stand-in for the Weibo Android SDK 2.x auth.WeiboAuth under its obfuscated name a.a_2: keeps the
// app key (the device account is made per key); the redirect address and scope have no use here.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class a_2 {

    public final String appKey;

    public a_2(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }
}
