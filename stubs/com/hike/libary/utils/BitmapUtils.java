// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.utils;

/**
 * Bitmap helpers (see util.BitmapUtil, which does the work) under the name utils.BitmapUtils.
 */
public class BitmapUtils extends com.hike.libary.util.BitmapUtil {

    protected BitmapUtils() {
    }
}
