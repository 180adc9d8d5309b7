package com.ixnodor.util;

import android.graphics.Bitmap;

/**
 * Small bitmap helpers for the text spans.
 */
public class BitmapUtils {

    /** True when the bitmap can be drawn: not null and not recycled. */
    public static boolean isUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /** The bitmap scaled to width x height, or null when it cannot be used. */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (!isUsable(bitmap) || width <= 0 || height <= 0) {
            return null;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
