// Stand-in for the Weibo Android SDK 2.x api.WeiboMultiMessage (obfuscated field names).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    /** textObject */
    public TextObject a;
    /** imageObject */
    public ImageObject b;
    /** mediaObject */
    public WebpageObject c;
}
