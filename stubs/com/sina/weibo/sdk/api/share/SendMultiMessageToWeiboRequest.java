// Stand-in for the Weibo Android SDK 2.x api.share.SendMultiMessageToWeiboRequest.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

    /** transaction */
    public String a;
    /** multiMessage */
    public WeiboMultiMessage c;
}
