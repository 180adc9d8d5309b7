// Stand-in for the Weibo Android SDK 2.x auth.WeiboAuthListener under its obfuscated name a.c.
package com.sina.weibo.sdk.a;

public interface c {

    /** onComplete(Bundle): uid, access_token, expires_in */
    void a(android.os.Bundle values);

    /** onCancel */
    void a();

    /** onWeiboException */
    void a(com.sina.weibo.sdk.d.c e);
}
