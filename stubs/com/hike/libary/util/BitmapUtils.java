// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.util;

/**
 * Bitmap helpers (see BitmapUtil, which does the work) under the name util.BitmapUtils.
 */
public class BitmapUtils extends BitmapUtil {

    protected BitmapUtils() {
    }
}
