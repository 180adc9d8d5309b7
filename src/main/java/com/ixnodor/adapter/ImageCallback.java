/*
 * Declares one callback that binds an ImageRequest to a RecyclingImageView.
 */
package com.ixnodor.adapter;

import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.model.ImageRequest;

public interface ImageCallback {

    void bind(ImageRequest request, RecyclingImageView imageView);
}
