// Stand-in for the Weibo Android SDK 2.x api.share.IWeiboShareAPI (obfuscated method names).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    /** registerApp */
    boolean d();

    /** isWeiboAppInstalled */
    boolean a();

    /** isWeiboAppSupportAPI */
    boolean b();

    /** sendRequest */
    boolean a(Activity activity, SendMultiMessageToWeiboRequest request);

    /** handleWeiboResponse */
    boolean a(Intent intent, f.b handler);
}
