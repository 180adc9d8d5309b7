// Stand-in for the Weibo Android SDK 2.x exception.WeiboException under its obfuscated name d.c.
package com.sina.weibo.sdk.d;

public class c extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public c(String message) {
        super(message);
    }
}
