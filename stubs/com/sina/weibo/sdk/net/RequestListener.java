// Stand-in for the Weibo Android SDK 2.x net.RequestListener (real names; net.e is the obfuscated
// one).
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
