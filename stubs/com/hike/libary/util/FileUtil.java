// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.util;

import java.io.File;

/**
 * File name helpers.
 */
public class FileUtil {

    protected FileUtil() {
    }

    /** The extension of the path's file name, without the dot; "" when it has none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
