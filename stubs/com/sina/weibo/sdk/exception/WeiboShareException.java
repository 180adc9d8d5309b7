// Stand-in for the Weibo Android SDK 2.x exception.WeiboShareException.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {

    private static final long serialVersionUID = 1L;

    public WeiboShareException(String message) {
        super(message);
    }
}
