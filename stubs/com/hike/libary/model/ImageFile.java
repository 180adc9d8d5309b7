// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.model;

import java.io.File;

/**
 * An ImageRequest for a local image file.
 */
public class ImageFile extends ImageRequest {

    public ImageFile(File file) {
        super(file);
    }

    public ImageFile(String path) {
        super(new File(path));
    }
}
