// Stand-in for the Weibo Android SDK 2.x exception.WeiboException (the obfuscated d.c by its real
// name).
package com.sina.weibo.sdk.exception;

public class WeiboException extends com.sina.weibo.sdk.d.c {

    private static final long serialVersionUID = 1L;

    public WeiboException(String message) {
        super(message);
    }
}
