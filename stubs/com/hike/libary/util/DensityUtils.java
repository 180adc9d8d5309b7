// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.util;

/**
 * dp to px (see DensityUtil, which does the work) under the name util.DensityUtils.
 */
public class DensityUtils extends DensityUtil {

    protected DensityUtils() {
    }
}
