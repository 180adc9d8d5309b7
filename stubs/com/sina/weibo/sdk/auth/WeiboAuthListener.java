// Stand-in for the Weibo Android SDK 2.x auth.WeiboAuthListener (real names; a.c is the obfuscated
// one).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
