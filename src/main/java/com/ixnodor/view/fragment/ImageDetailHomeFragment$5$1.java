/*
 * Same label step as the fragment-level runnable, but it reaches the fragment through the item
 * listener that created it.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;

class ImageDetailHomeFragment$5$1 implements Runnable {

	final ImageDetailItemListener parent;
	final RecyclingImageView imageView;
	final ImageRequest imageModel;
	
	
	ImageDetailHomeFragment$5$1(ImageDetailItemListener paramImageDetailFragment$5, RecyclingImageView paramRecyclingImageView, ImageRequest paramImageModel) {
		parent = paramImageDetailFragment$5;
		imageView = paramRecyclingImageView;
		imageModel = paramImageModel;

	}

	@Override
	public void run() {
		// The activity check guards runs that happen after the fragment has left its activity.
		if (parent.fragment.getMainActivity() != null)
			parent.fragment.addTagLabelView(imageView, imageModel);

	}

}
