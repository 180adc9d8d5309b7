// Stand-in for the Weibo Android SDK 2.x net.RequestListener under its obfuscated name net.e.
package com.sina.weibo.sdk.net;

public interface e {

    /** onComplete: the response body */
    void a(String response);

    /** onWeiboException */
    void a(com.sina.weibo.sdk.d.c e);
}
