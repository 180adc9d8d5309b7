package com.ixnodor.util;

/**
 * "x minutes ago" texts for list items. Times are in milliseconds. Anything older than a day is given by
 * AppDateUtil.formatRelativeTime ("昨天 HH:mm" or "MM-dd HH:mm").
 */
public class TimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return now();
    }

    public static long getCurrentTime() {
        return now();
    }

    /** Relative text of createDate as seen at now. */
    public static String getTimeDesc(long createDate, long now) {
        long age = now - createDate;
        if (age < MINUTE) {
            return "刚刚";
        } else if (age < HOUR) {
            return (age / MINUTE) + "分钟前";
        } else if (age < DAY) {
            return (age / HOUR) + "小时前";
        }
        return AppDateUtil.formatRelativeTime(createDate);
    }

    public static String getRelativeTime(long createDate, long now) {
        return getTimeDesc(createDate, now);
    }

    public static String formatRelativeTime(long createDate, long now) {
        return getTimeDesc(createDate, now);
    }

    public static String formatRelative(long createDate, long now) {
        return getTimeDesc(createDate, now);
    }
}
