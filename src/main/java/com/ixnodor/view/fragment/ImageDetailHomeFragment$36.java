/*
 * Adds the tag labels for one image to its image view, using the view and image request captured
 * when the runnable was made.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;

class ImageDetailHomeFragment$36 implements Runnable {
	final RecyclingImageView imageView;
	final ImageRequest imageModel;
	final ImageDetailFragment fragment;
	
	ImageDetailHomeFragment$36(ImageDetailFragment paramImageDetailFragment, RecyclingImageView paramRecyclingImageView, ImageRequest paramImageModel) {
		fragment = paramImageDetailFragment;
		imageView = paramRecyclingImageView;
		imageModel = paramImageModel;

	}

	@Override
	public void run() {
		// Labels are added only while the fragment still has its main activity; a run after detach
		// does nothing.
		if (fragment.getMainActivity() != null)
			fragment.addTagLabelView(imageView, imageModel);

	}

}
