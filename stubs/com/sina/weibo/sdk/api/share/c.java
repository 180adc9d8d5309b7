// Stand-in for the Weibo Android SDK 2.x api.share.BaseResponse under its obfuscated name c.
package com.sina.weibo.sdk.api.share;

public class c {

    /** errCode: 0 ok, 1 cancelled, 2 failed */
    public int b;
    /** errMsg */
    public String c;
}
