// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.util;

/**
 * The library's log switch.
 */
public class DebugConfig {

    private static volatile boolean debug;

    protected DebugConfig() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }
}
