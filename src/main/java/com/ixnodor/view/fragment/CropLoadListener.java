/*
 * Receives load callbacks from the crop activity's image loader and puts the finished bitmap into
 * the crop view.
 */
package com.ixnodor.view.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.hike.libary.model.ImageRequest;

class CropLoadListener implements com.hike.libary.cache.ImageLoader.OnImageLoadListener {
	final ImageCropFragment owner;

	CropLoadListener(ImageCropFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onImageLoaded(ImageRequest model, Drawable drawable) {
		// Only the request the fragment currently holds is applied, and the drawable must be a
		// BitmapDrawable for the cast.
		if (owner.imageModel == model) {
			BitmapDrawable d = (BitmapDrawable) drawable;
			d.getBitmap();
			owner.cropView.setImageBitmap(d.getBitmap());
		}

	}
}
