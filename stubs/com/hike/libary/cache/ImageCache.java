// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.cache;

import android.widget.ImageView;

import com.hike.libary.model.ImageRequest;

/**
 * The image loader under the other name the app uses; ImageLoader does the work.
 */
public abstract class ImageCache {

    /** Shows the request's image in the view (asynchronously, from the caches when it can). */
    public abstract void loadImage(ImageRequest request, ImageView imageView);
}
