/*
 * Forwards image-load requests from rows of the recommend list to the fragment. The fragment loads
 * the image now if the page is visible, or keeps it until it becomes visible.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.adapter.RecommendAdapter;

class ImageClickListener implements RecommendAdapter.RecommendImageListener {
	
	final RecommendUserFragment fragment;

	ImageClickListener(RecommendUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void loadImage(ImageRequest request, RecyclingImageView view) {
		// Argument order is swapped here: the view goes first in the fragment's method.
		fragment.displayOrDefer(view, request);
	}
}
