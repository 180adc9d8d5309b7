// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.http;

import java.io.File;

/**
 * Download handler: the same as FileResponseHandler, under the other name the app uses.
 */
public class FileDownloadHandler extends FileResponseHandler {

    public FileDownloadHandler(File file) {
        super(file);
    }
}
