// Stand-in for the Weibo Android SDK 2.x api.WebpageObject (obfuscated field names).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

    /** identify */
    public String j;
    /** title */
    public String k;
    /** description */
    public String l;
    /** actionUrl */
    public String h;
    /** defaultText */
    public String o;

    Bitmap thumb;

    /** setThumbImage */
    public void a(Bitmap bitmap) {
        this.thumb = bitmap;
    }
}
