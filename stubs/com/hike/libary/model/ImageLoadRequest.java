// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.model;

import java.io.File;

/**
 * An ImageRequest under the other name the app uses.
 */
public class ImageLoadRequest extends ImageRequest {

    public ImageLoadRequest(File cacheFile) {
        super(cacheFile);
    }
}
