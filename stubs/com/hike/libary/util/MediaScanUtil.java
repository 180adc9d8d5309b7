// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Makes a new file show in the gallery.
 */
public class MediaScanUtil {

    protected MediaScanUtil() {
    }

    /** Asks the media scanner to scan file. */
    public static void scanFile(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                new String[]{file.getAbsolutePath()}, null, null);
    }
}
