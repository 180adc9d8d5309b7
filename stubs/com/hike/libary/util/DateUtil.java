// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.util;

/**
 * Formats times (see DateFormatUtils, which does the work) under the name util.DateUtil.
 */
public class DateUtil extends DateFormatUtils {

    protected DateUtil() {
    }
}
