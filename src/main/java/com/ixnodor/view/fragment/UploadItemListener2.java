/*
 * Connects grid items to the fragment: a click opens the detail pager at that position, and each
 * image load goes through the fragment so it can be put off while the page is hidden.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.adapter.UploadGridAdapter2;
import com.ixnodor.model.Atlas;

class UploadItemListener2 implements UploadGridAdapter2.UploadItemListener {
	final GridFragment fragment;

	UploadItemListener2(GridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position, Atlas data) {
		// The pager gets the fragment's live list, so it sees the same items the grid shows.
		ImageDetailPagerFragment.show(fragment.getMainActivity(), fragment.items, position);
	}

	@Override
	public void onImageLoaded(ImageRequest request, RecyclingImageView imageView) {
		// The view and request swap order here to match displayImage.
		fragment.displayImage(imageView, request);
	}
}
