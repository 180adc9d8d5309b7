// Stand-in for the Weibo Android SDK 2.x api.TextObject (field n = text).
package com.sina.weibo.sdk.api;

public class TextObject {

    /** text */
    public String n;
}
