// Stand-in for the Weibo Android SDK 2.x api.ImageObject.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    Bitmap image;

    /** setImageObject */
    public void b(Bitmap bitmap) {
        this.image = bitmap;
    }
}
