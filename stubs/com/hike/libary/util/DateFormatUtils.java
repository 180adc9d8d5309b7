// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times. util.DateUtil is this class under another name.
 */
public class DateFormatUtils {

    protected DateFormatUtils() {
    }

    /** millis (since the epoch) in pattern (SimpleDateFormat), in the default time zone. */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
