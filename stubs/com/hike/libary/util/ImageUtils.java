// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.util;

/**
 * Image file helpers (see ImageUtil, which does the work) under the name util.ImageUtils.
 */
public class ImageUtils extends ImageUtil {

    protected ImageUtils() {
    }
}
